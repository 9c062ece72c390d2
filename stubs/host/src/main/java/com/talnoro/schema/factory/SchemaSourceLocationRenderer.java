/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema.factory;

/** Renders schema locations in the workbench; the plug-in only hands it on to its panel. */
public interface SchemaSourceLocationRenderer {
}
