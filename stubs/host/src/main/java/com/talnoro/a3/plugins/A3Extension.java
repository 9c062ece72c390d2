/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.plugins;

/** One extension of a plug-in: the extension point it plugs into and its own id. */
public class A3Extension {

    private final String m_extensionPointID;
    private final String m_id;

    public A3Extension(String extensionPointID, String id) {
        m_extensionPointID = extensionPointID;
        m_id = id;
    }

    public String getExtensionPointID() {
        return m_extensionPointID;
    }

    public String getID() {
        return m_id;
    }
}
