/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

import java.util.Collections;
import java.util.List;

/**
 * One child of a definition: a leaf, a group or a choice, with its occurrence bounds.
 * <ul>
 * <li>leaf: {@link #isLeaf()}; {@link #getTypeName()} is its type name ("display", "binary", ...),
 * looked up with SchemaNodeUtils.convertSchemaTypeToPrimitiveHacked.</li>
 * <li>group: {@link #getDefinition()} is its own definition; {@link #getChildrenRO()} are that
 * definition's children.</li>
 * <li>choice: {@link #isChoice()}; {@link #getChildrenRO()} are its options, each with
 * {@link #isChoiceOption()} set.</li>
 * </ul>
 * {@link #getMetaType()} is the copybook meta type ("PIC:X(4)^STL:4^..."); min/max occurs are 1 unless
 * the item has OCCURS.
 */
public class AssocDef {

    private final String m_name;
    private final String m_metaType;
    private final int m_minOccurs;
    private final int m_maxOccurs;
    private final String m_typeName;
    private final Definition m_definition;
    private final List<AssocDef> m_options;
    private boolean m_choiceOption;

    AssocDef(String name, String metaType, int minOccurs, int maxOccurs, String typeName, Definition definition, List<AssocDef> options) {
        m_name = name;
        m_metaType = metaType;
        m_minOccurs = minOccurs;
        m_maxOccurs = maxOccurs;
        m_typeName = typeName;
        m_definition = definition;
        m_options = options;
        if (options != null) {
            for (AssocDef option : options) {
                option.m_choiceOption = true;
            }
        }
    }

    public String getName() {
        return m_name;
    }

    public String getMetaType() {
        return m_metaType;
    }

    public int getMinOccurs() {
        return m_minOccurs;
    }

    public int getMaxOccurs() {
        return m_maxOccurs;
    }

    public boolean isLeaf() {
        return m_typeName != null;
    }

    public boolean isChoice() {
        return m_options != null;
    }

    public boolean isChoiceOption() {
        return m_choiceOption;
    }

    /** The scalar type name of a leaf, else null. */
    public String getTypeName() {
        return m_typeName;
    }

    /** The definition of a group, else null. */
    public Definition getDefinition() {
        return m_definition;
    }

    public List<AssocDef> getChildrenRO() {
        if (m_options != null) {
            return Collections.unmodifiableList(m_options);
        }
        return m_definition == null ? Collections.<AssocDef>emptyList() : m_definition.getChildrenRO();
    }

    @Override
    public String toString() {
        return m_name;
    }
}
