/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.preferences;

/** The preferences of the open workspace; here the workspace shares the workbench's PreferenceManager. */
public final class WorkspacePreferences {

    private static final WorkspacePreferences s_instance = new WorkspacePreferences();

    private WorkspacePreferences() {
    }

    public static WorkspacePreferences getInstance() {
        return s_instance;
    }

    /** The stored or registered value, else the given default. */
    public String getPreference(String key, String defaultValue) {
        String value = PreferenceManager.getInstance().getValue(key);
        return value != null ? value : defaultValue;
    }
}
