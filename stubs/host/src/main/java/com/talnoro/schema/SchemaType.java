/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

/** The kind of a schema source: its id, and the name users see. */
public class SchemaType {

    private final String m_id;
    private final String m_displayName;

    public SchemaType(String id, String displayName) {
        m_id = id;
        m_displayName = displayName;
    }

    public String text() {
        return m_id;
    }

    public String getDisplayName() {
        return m_displayName;
    }

    @Override
    public String toString() {
        return m_displayName;
    }
}
