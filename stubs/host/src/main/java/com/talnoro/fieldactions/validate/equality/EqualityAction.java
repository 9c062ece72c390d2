/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.fieldactions.validate.equality;

import com.talnoro.fieldactions.FieldAction;
import com.talnoro.fieldactions.TagExpressionAction;

/** Checks that the field equals its expression. */
public class EqualityAction extends FieldAction implements TagExpressionAction {

    public EqualityAction(String expression) {
        super(expression);
    }
}
