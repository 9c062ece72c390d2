/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.config;

/** Settings held as text under keys. */
public interface Config {

    String getString(String key);

    String getString(String key, String defaultValue);

    /** The value as an int, or the default when it is missing or not a number. */
    int getInt(String key, int defaultValue);

    void set(String key, String value);

    void set(String key, int value);

    /** The keys that hold a value, in the order they were first set. */
    Iterable<String> getKeys();
}
