/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type;

import java.util.Set;

public interface TypePlugin {
    String EXTENSION_POINT_ID = "com.talnoro.type.plugin";

    Set<Type> getTypes();

    String getMessageFormatterID();
}
