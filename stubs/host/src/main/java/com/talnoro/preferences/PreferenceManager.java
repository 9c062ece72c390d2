/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.preferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The workbench's preferences: stored values over the defaults the preference plug-ins register. */
public final class PreferenceManager {

    private static final PreferenceManager s_instance = new PreferenceManager();

    private final Map<String, String> m_defaults = new ConcurrentHashMap<>();
    private final Map<String, String> m_values = new ConcurrentHashMap<>();

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        return s_instance;
    }

    /** The stored value, else the registered default, else null. */
    public String getValue(String key) {
        String value = m_values.get(key);
        return value != null ? value : m_defaults.get(key);
    }

    public void setValue(String key, String value) {
        if (value == null) {
            m_values.remove(key);
        } else {
            m_values.put(key, value);
        }
    }

    public void setDefault(String key, String value) {
        if (value != null) {
            m_defaults.put(key, value);
        }
    }
}
