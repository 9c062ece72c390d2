/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.applicationmodel;

/** The roots of the workbench's application model tree. */
public enum ApplicationModelRoot {
    LOGICAL
}
