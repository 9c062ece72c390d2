/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema.factory.swing;

public abstract class AbstractSchemaSourceFactory implements SchemaSourceFactory {
}
