/*
 * Stand-in for the workbench host program (not rebuilt): only the members the help library calls.
 */
package com.talnoro.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlankOrNull(String text) {
        return text == null || text.trim().isEmpty();
    }
}
