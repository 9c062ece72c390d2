/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.utils.genericGUI.comboboxes;

/** The workbench's list of recently used locations; the plug-in only hands it on to its panel. */
public interface MRUHistorySource {
}
