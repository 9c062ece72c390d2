/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.fieldexpander.api;

/** How a field tree is collapsed: from the fields' values (a received message) or their expressions. */
public class CollapseSettings {

    private final boolean m_getValue;

    public CollapseSettings(boolean getValue) {
        m_getValue = getValue;
    }

    public boolean isGetValue() {
        return m_getValue;
    }
}
