/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** All definitions of a schema, in document order. */
public class Definitions {

    private final List<Definition> m_children = new ArrayList<>();

    void add(Definition definition) {
        m_children.add(definition);
    }

    public List<Definition> getChildrenRO() {
        return Collections.unmodifiableList(m_children);
    }

    /** The definition with that ID, else the first with that name, else null. */
    public Definition getChildByIDThenByName(String idOrName) {
        for (Definition d : m_children) {
            if (d.getID().equals(idOrName)) {
                return d;
            }
        }
        for (Definition d : m_children) {
            if (d.getName().equals(idOrName)) {
                return d;
            }
        }
        return null;
    }
}
