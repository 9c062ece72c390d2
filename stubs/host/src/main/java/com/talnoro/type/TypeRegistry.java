/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The workbench's types by name: the native ones and those its type plug-ins register. */
public final class TypeRegistry {

    private static final Map<String, Type> s_types = new ConcurrentHashMap<>();

    static {
        for (NativeTypes t : NativeTypes.values()) {
            s_types.put(t.getName(), t.getInstance());
        }
    }

    private TypeRegistry() {
    }

    public static void register(TypePlugin plugin) {
        for (Type t : plugin.getTypes()) {
            s_types.put(t.getName(), t);
        }
    }

    /** The type of that name, or null. */
    public static Type lookup(String name) {
        return name == null ? null : s_types.get(name);
    }
}
