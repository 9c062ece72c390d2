/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.preferences;

import com.talnoro.preferences.api.IPreferencesEditor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the page's change listeners; subclasses build the page and store it. */
public abstract class AbstractPreferencesEditor implements IPreferencesEditor {

    private final List<ChangeListener> m_listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addPreferencesChangeListener(ChangeListener listener) {
        m_listeners.add(listener);
    }

    protected void firePreferencesChanged(IPreferencesEditor source) {
        ChangeEvent event = new ChangeEvent(source);
        for (ChangeListener listener : m_listeners) {
            listener.stateChanged(event);
        }
    }
}
