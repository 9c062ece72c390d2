/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type.spi;

import com.talnoro.type.TypeImplementation;

import java.util.Objects;

/** Values compared and shown as their text. */
public class StringType implements TypeImplementation {

    @Override
    public boolean equivalent(Object expected, Object actual) {
        return Objects.equals(toString(expected), toString(actual));
    }

    @Override
    public String toString(Object value) {
        return value == null ? null : value.toString();
    }
}
