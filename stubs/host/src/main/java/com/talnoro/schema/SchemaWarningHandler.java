/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

/** Told each warning of a refreshed schema. */
public interface SchemaWarningHandler {

    void warning(String message);
}
