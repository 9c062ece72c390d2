/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.preferences.api;

public interface IPreferencesEditorFactory {
    String EXTENSION_POINT_ID = "com.talnoro.preferences.editor";

    /** A new page each time the preferences window opens. */
    IPreferencesEditor createNewEditorInstance();

    String getID();
}
