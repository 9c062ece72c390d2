package com.talnoro.copybook.schema;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.copybook.gui.CopybookSchemaSourcePanel;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaType;
import com.talnoro.schema.factory.SchemaSourceLocationRenderer;
import com.talnoro.schema.factory.swing.AbstractSchemaSourceFactory;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;
import com.talnoro.tags.TagSupport;
import com.talnoro.utils.genericGUI.comboboxes.MRUHistorySource;

import java.awt.Component;

/**
 * This is the factory that instantiates the copybook schema source and its panel.
 */
public class CopybookSchemaSourceTemplate extends AbstractSchemaSourceFactory {

    /**
     * Main method that instantiates the schemasource instances.
     */
    @Override
    public SchemaSource create(Config config, IdentityProvider identityProvider, ProxyExtension.ProxyDefinition proxyDefinition) {
        // Each call builds a new copybook schema source from the given config, identity provider
        // and proxy definition.
        return new CopybookSchemaSource(config, identityProvider, proxyDefinition);
    }
    
    /**
     * Returns the particular panel needed to enter copybooks settings for
     * this schema source.    
     */
    @Override
    public SchemaSourcePanel getSchemaSourcePanel(TagSupport ts, MRUHistorySource source, String identityLabel, Component identityEditingComponent, SchemaSourceLocationRenderer sourceLocationRenderer, ProxyExtension.ProxySettingsPanel proxyPanel) {
        // A new panel per call, with every argument passed straight through.
        return new CopybookSchemaSourcePanel(ts, source, identityLabel, identityEditingComponent, sourceLocationRenderer, proxyPanel);
    }

    /**
     * Returns the copybook schema type for this schema source.
     */
    @Override
    public SchemaType getSchemaType() {
        // The same constant the copybook schema source defines, so the factory and its sources
        // report one type.
        return CopybookSchemaSource.COPYBOOK_SCHEMA;
    }
    
}
