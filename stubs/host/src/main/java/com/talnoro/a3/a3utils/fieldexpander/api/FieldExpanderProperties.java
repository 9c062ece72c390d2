/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.fieldexpander.api;

import java.util.HashMap;
import java.util.Map;

/** The settings a message keeps for its field expander, by key. */
public class FieldExpanderProperties {

    private final Map<String, String> m_values = new HashMap<>();

    /** The value, or null when unset. */
    public String get(String key) {
        return m_values.get(key);
    }

    /** The value as a number, or the default when unset or not a number. */
    public int get(String key, int defaultValue) {
        try {
            String value = m_values.get(key);
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A null value unsets the key. */
    public void put(String key, String value) {
        if (value == null) {
            m_values.remove(key);
        } else {
            m_values.put(key, value);
        }
    }
}
