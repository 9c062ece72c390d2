/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type;

/** A named type; an alias shares its base type's values but has an implementation of its own. */
public class Type {

    private final String m_name;
    private final TypeImplementation m_implementation;

    Type(String name, TypeImplementation implementation) {
        m_name = name;
        m_implementation = implementation;
    }

    public Type createAlias(String name, TypeImplementation implementation) {
        return new Type(name, implementation);
    }

    public String getName() {
        return m_name;
    }

    public TypeImplementation getImplementation() {
        return m_implementation;
    }

    @Override
    public String toString() {
        return m_name;
    }
}
