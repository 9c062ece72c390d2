/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.gui.resourceviewer;

import javax.swing.JComponent;

/** The workbench's editor of one resource. */
public abstract class ResourceViewer<T> {

    private final T m_resource;

    protected ResourceViewer(T resource) {
        m_resource = resource;
    }

    public T getResource() {
        return m_resource;
    }

    public abstract JComponent getComponent();

    /** Writes the edits back into the resource. */
    public abstract void applyChanges();
}
