/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils;

import com.talnoro.fieldactions.FieldAction;
import com.talnoro.schema.AssocDef;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of a message tree: a message node (type Message) holds children, a leaf holds an
 * expression (what the user wrote) and a value (what was read or computed).
 */
public class MessageFieldNode {

    private final String m_name;
    private Type m_type;
    private String m_metaType;
    private AssocDef m_assocDef;
    private String m_expression;
    private String m_value;
    private FieldAction m_primaryAction;
    private MessageFieldNode m_parent;
    private final List<MessageFieldNode> m_children = new ArrayList<>();

    public MessageFieldNode(String name, Type type) {
        m_name = name;
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public Type getType() {
        return m_type;
    }

    public boolean isMessage() {
        return m_type == NativeTypes.MESSAGE.getInstance();
    }

    public String getMetaType() {
        return m_metaType;
    }

    public void setMetaType(String metaType) {
        m_metaType = metaType;
    }

    public AssocDef getAssocDef() {
        return m_assocDef;
    }

    public void setAssocDef(AssocDef assocDef) {
        m_assocDef = assocDef;
    }

    public FieldAction getPrimaryAction() {
        return m_primaryAction;
    }

    public void setPrimaryAction(FieldAction action) {
        m_primaryAction = action;
    }

    public String getExpression() {
        return m_expression;
    }

    /** The value when fromValue is set, else the expression. */
    public String getExpression(boolean fromValue) {
        return fromValue ? m_value : m_expression;
    }

    public void setExpression(String expression, Type type) {
        m_expression = expression;
        m_type = type;
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(String value, Type type) {
        m_value = value;
        m_type = type;
    }

    public MessageFieldNode getParent() {
        return m_parent;
    }

    /** A snapshot of the children, so that a caller may remove nodes while it walks them. */
    public List<MessageFieldNode> getChildren() {
        return new ArrayList<>(m_children);
    }

    public MessageFieldNode getChild(int index) {
        return m_children.get(index);
    }

    public int getChildCount() {
        return m_children.size();
    }

    public void addChild(MessageFieldNode child) {
        child.m_parent = this;
        m_children.add(child);
    }

    /** Takes this node out of its parent. */
    public void remove() {
        if (m_parent != null) {
            m_parent.m_children.remove(this);
            m_parent = null;
        }
    }
}
