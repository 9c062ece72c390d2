/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A loaded schema: its definitions, the root ones among them, and the warnings found building it. */
public class Schema {

    private String m_name;
    private final String m_namespace;
    private final Definitions m_definitions = new Definitions();
    private final List<Definition> m_roots = new ArrayList<>();
    private final List<String> m_warnings = new ArrayList<>();

    Schema(String name, String namespace) {
        m_name = name;
        m_namespace = namespace;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getNamespace() {
        return m_namespace;
    }

    public Definitions getDefinitions() {
        return m_definitions;
    }

    public List<Definition> getRoots() {
        return m_roots;
    }

    public List<String> getWarnings() {
        return m_warnings;
    }

    /** Adds the type name of every leaf of the schema. */
    public void addAllScalarTypes(Set<String> types) {
        for (Definition d : m_definitions.getChildrenRO()) {
            addScalarTypes(d.getChildrenRO(), types);
        }
    }

    private static void addScalarTypes(List<AssocDef> children, Set<String> types) {
        for (AssocDef a : children) {
            if (a.isLeaf()) {
                types.add(a.getTypeName());
            } else if (a.isChoice()) {
                addScalarTypes(a.getChildrenRO(), types);
            }
        }
    }
}
