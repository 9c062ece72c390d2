/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

public enum LocationType {
    FILE, INLINE
}
