/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleXMLConfig implements Config {

    private final Map<String, String> m_values = new LinkedHashMap<>();

    @Override
    public String getString(String key) {
        return m_values.get(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String value = m_values.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(m_values.get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    @Override
    public void set(String key, String value) {
        m_values.put(key, value);
    }

    @Override
    public void set(String key, int value) {
        set(key, Integer.toString(value));
    }

    @Override
    public Iterable<String> getKeys() {
        return java.util.Collections.unmodifiableSet(m_values.keySet());
    }

    @Override
    public String toString() {
        return m_values.toString();
    }
}
