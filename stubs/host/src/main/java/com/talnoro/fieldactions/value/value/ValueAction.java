/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.fieldactions.value.value;

import com.talnoro.fieldactions.FieldAction;
import com.talnoro.fieldactions.TagExpressionAction;

/** Sets the field to its expression. */
public class ValueAction extends FieldAction implements TagExpressionAction {

    public ValueAction(String expression) {
        super(expression);
    }
}
