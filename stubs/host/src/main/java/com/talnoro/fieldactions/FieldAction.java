/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.fieldactions;

/** What a message field does: its action and the expression it carries. */
public abstract class FieldAction {

    private String m_expression;

    protected FieldAction(String expression) {
        m_expression = expression;
    }

    public String getExpression() {
        return m_expression;
    }
}
