/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A named structure of a schema (a copybook group or record) and its children. */
public class Definition {

    private final String m_id;
    private final String m_name;
    private final String m_metaType;
    private final List<AssocDef> m_children = new ArrayList<>();

    Definition(String id, String name, String metaType) {
        m_id = id;
        m_name = name;
        m_metaType = metaType;
    }

    void add(AssocDef child) {
        m_children.add(child);
    }

    public String getID() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    public String getMetaType() {
        return m_metaType;
    }

    public List<AssocDef> getChildrenRO() {
        return Collections.unmodifiableList(m_children);
    }

    @Override
    public String toString() {
        return m_name;
    }
}
