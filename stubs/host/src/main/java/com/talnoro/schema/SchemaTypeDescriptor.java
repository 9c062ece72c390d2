/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

/** How a kind of schema is shown: name, icon (a resource path of the plug-in), description, category. */
public class SchemaTypeDescriptor {

    public enum SchemaCategory {
        Mainframe
    }

    private final String m_name;
    private final String m_iconPath;
    private final String m_description;
    private final SchemaCategory m_category;

    public SchemaTypeDescriptor(String name, String iconPath, String description, SchemaCategory category) {
        m_name = name;
        m_iconPath = iconPath;
        m_description = description;
        m_category = category;
    }

    public String getName() {
        return m_name;
    }

    public String getIconPath() {
        return m_iconPath;
    }

    public String getDescription() {
        return m_description;
    }

    public SchemaCategory getCategory() {
        return m_category;
    }
}
