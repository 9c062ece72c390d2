/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.utils.gui;

import com.talnoro.preferences.PreferenceManager;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import javax.swing.JComboBox;

/**
 * An editable list of encoding names. Its tooltip tells whether the selected name is an encoding
 * this Java runtime supports; subclasses word the two tooltips.
 */
public class EncodingsComboBox extends JComboBox<String> {

    /** Where storeSelectionToPrefs keeps the encoding last chosen in any such list. */
    public static final String LAST_ENCODING_PREF = "encodings.last.selected";

    public EncodingsComboBox() {
        this(new String[0]);
    }

    public EncodingsComboBox(String[] encodings) {
        super(encodings);
        setEditable(true);
        addItemListener(e -> updateToolTip());
        updateToolTip();
    }

    protected String getValidToolTipText() {
        return null;
    }

    protected String getErrorToolTipText(Object selection) {
        return "Unsupported encoding: " + selection;
    }

    public void storeSelectionToPrefs() {
        Object selection = getSelectedItem();
        if (selection != null) {
            PreferenceManager.getInstance().setValue(LAST_ENCODING_PREF, selection.toString());
        }
    }

    private void updateToolTip() {
        Object selection = getSelectedItem();
        setToolTipText(selection == null || isSupported(selection.toString()) ? getValidToolTipText() : getErrorToolTipText(selection));
    }

    private static boolean isSupported(String name) {
        try {
            return Charset.isSupported(name);
        } catch (IllegalCharsetNameException e) {
            return false;
        }
    }
}
