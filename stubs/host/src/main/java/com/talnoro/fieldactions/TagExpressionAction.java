/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.fieldactions;

/** An action whose expression may refer to tags. */
public interface TagExpressionAction {

    String getExpression();
}
