/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type;

import com.talnoro.type.spi.StringType;

public enum NativeTypes {
    STRING("String", new StringType()),
    BYTE_ARRAY("byte[]", new StringType()),
    MESSAGE("Message", null);

    private final Type m_instance;

    NativeTypes(String name, TypeImplementation implementation) {
        m_instance = new Type(name, implementation);
    }

    public Type getInstance() {
        return m_instance;
    }

    public Type createAlias(String name, TypeImplementation implementation) {
        return m_instance.createAlias(name, implementation);
    }

    public String getName() {
        return m_instance.getName();
    }
}
