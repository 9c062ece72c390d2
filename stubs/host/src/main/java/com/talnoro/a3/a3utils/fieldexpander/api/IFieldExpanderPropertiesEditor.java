/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.fieldexpander.api;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/** The panel on which the user edits a message's field expander properties. */
public interface IFieldExpanderPropertiesEditor {

    JComponent getComponent();

    String getTitle();

    /** Loads the properties into the panel. */
    void setFieldExpanderProperties(FieldExpanderProperties properties);

    /** Stores the panel's fields into the loaded properties and returns them. */
    FieldExpanderProperties getFieldExpanderProperties();

    void setChangeListener(ChangeListener listener);
}
