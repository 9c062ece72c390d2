/*
 * Registers the copybook preferences editor under the ID "copybook.prefs". Each call to
 * createNewEditorInstance returns a new CopybookPreferencesEditor.
 */
package com.talnoro.copybook.preferences;

import com.talnoro.copybook.gui.CopybookPreferencesEditor;
import com.talnoro.preferences.api.IPreferencesEditor;
import com.talnoro.preferences.api.IPreferencesEditorFactory;

public class CopybookPreferencesEditorFactory implements IPreferencesEditorFactory {
    @Override
    public IPreferencesEditor createNewEditorInstance() {
        return new CopybookPreferencesEditor();
    }

    @Override
    public String getID() {
        // Fixed identifier for this factory. Changing it changes which ID the editor is registered
        // under.
        return "copybook.prefs"; //$NON-NLS-1$
    }

}
