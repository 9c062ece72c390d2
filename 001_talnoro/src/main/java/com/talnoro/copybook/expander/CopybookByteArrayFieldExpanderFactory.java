/*
 * Builds copybook field expanders from a properties map, filling in each missing setting before
 * the expander is made, and supplies the editor for those properties.
 */
package com.talnoro.copybook.expander;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderFactory;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.talnoro.copybook.gui.CopybookFieldExpanderPropertiesEditor;
import com.talnoro.preferences.PreferenceManager;
import com.talnoro.preferences.api.PreferencePlugin;

public class CopybookByteArrayFieldExpanderFactory implements FieldExpanderFactory {

    /**
     * Unset encoding, truncate and padding take the workbench preferences. Only new properties
     * (no encoding yet) are stamped with the current scheme version; older ones keep reading as
     * version 1.
     */
    @Override
    public FieldExpander createFieldExpander(FieldExpanderProperties properties) {
        if (properties.get(CopybookByteArrayFieldExpander.ENCODING_PREF.getId()) == null) {
            setDefault(properties, CopybookByteArrayFieldExpander.SCHEME_VERSION_PREF);
        }
        setDefault(properties, CopybookByteArrayFieldExpander.ENCODING_PREF);
        setDefault(properties, CopybookByteArrayFieldExpander.TRUNCATE_PREF);
        setDefault(properties, CopybookByteArrayFieldExpander.TEXTPADDING_PREF);
        return new CopybookByteArrayFieldExpander(properties);
    }

    private static void setDefault(FieldExpanderProperties properties, PreferencePlugin preference) {
        // Only a null counts as unset, so a value already present, even an empty padding string,
        // is kept as it is.
        if (properties.get(preference.getId()) == null) {
            String value = PreferenceManager.getInstance().getValue(preference.getId());
            // The workbench preference wins over the plug-in's built-in default, and the default
            // is used only when the workbench holds no value for that id.
            properties.put(preference.getId(), value != null ? value : preference.getDefaultValue());
        }
    }

    @Override
    public IFieldExpanderPropertiesEditor createPropertiesEditor() {
        return new CopybookFieldExpanderPropertiesEditor();
    }
}
