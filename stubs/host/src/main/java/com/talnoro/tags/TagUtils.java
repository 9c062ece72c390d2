/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.tags;

import java.util.regex.Pattern;

/** Tags are written %%name%%. */
public final class TagUtils {

    private static final Pattern ONLY_TAG = Pattern.compile("%%[^%]+%%");

    private TagUtils() {
    }

    /** True when the expression is one tag reference and nothing else. */
    public static boolean isOnlyTag(String expression) {
        return expression != null && ONLY_TAG.matcher(expression).matches();
    }
}
