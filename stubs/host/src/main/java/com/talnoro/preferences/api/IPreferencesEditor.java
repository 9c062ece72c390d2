/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.preferences.api;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/** One page of the workbench's preferences window. */
public interface IPreferencesEditor {

    /** Stores what the page's fields hold. */
    void applyChanges();

    JComponent getComponent();

    String getDescription();

    Icon getIcon();

    /** Told of every edit on the page; the event's source is the editor. */
    void addPreferencesChangeListener(ChangeListener listener);
}
