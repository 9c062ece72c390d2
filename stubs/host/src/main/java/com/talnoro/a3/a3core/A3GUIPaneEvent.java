/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3core;

import java.util.EventObject;

/** Tells a pane's listeners that its content changed; the id and flag are the workbench's event kind, read by no listener here. */
public class A3GUIPaneEvent extends EventObject {

    public A3GUIPaneEvent(Object source, int id, boolean flag) {
        super(source);
    }
}
