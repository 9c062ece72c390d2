/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.preferences.api;

/** A preference a plug-in adds to the workbench, with its default value. */
public class PreferencePlugin {

    public static final String EXTENSION_POINT_ID = "com.talnoro.preferences.preference";

    private final String m_id;
    private final String m_defaultValue;

    public PreferencePlugin(String id, String defaultValue) {
        m_id = id;
        m_defaultValue = defaultValue;
    }

    public String getId() {
        return m_id;
    }

    public String getDefaultValue() {
        return m_defaultValue;
    }
}
