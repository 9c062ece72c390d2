/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.tags;

/** The workbench's tag data of the open project; the plug-in only hands it on to its panel. */
public class TagSupport {
}
