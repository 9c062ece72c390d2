/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3core;

import java.util.EventListener;

public interface A3GUIPaneListener extends EventListener {
    void paneChanged(A3GUIPaneEvent event);
}
