/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.schema.gui;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.schema.factory.swing.SchemaSourceFactory;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;

/**
 * A schema resource: the settings of its schema source, kept in m_schemaSourceConfig, and the
 * factory that makes the source from them.
 */
public abstract class SchemaSourceDefinition extends EditableResource {

    protected final Config m_schemaSourceConfig = new SimpleXMLConfig();

    private final SchemaSourceFactory m_schemaSourceFactory;

    /** The project is where the workbench files the resource; this stand-in does not keep it. */
    protected SchemaSourceDefinition(Project project, SchemaSourceFactory schemaSourceFactory) {
        m_schemaSourceFactory = schemaSourceFactory;
    }

    public SchemaSourceFactory getSchemaSourceFactory() {
        return m_schemaSourceFactory;
    }

    /** Copies every setting into the config. */
    public void saveSchemaSourceState(Config config) {
        for (String key : m_schemaSourceConfig.getKeys()) {
            config.set(key, m_schemaSourceConfig.getString(key));
        }
    }

    /** Takes every setting of the config; settings it does not hold keep their values. */
    public void restoreSchemaSourceState(Config config) {
        for (String key : config.getKeys()) {
            m_schemaSourceConfig.set(key, config.getString(key));
        }
    }

    /** The source's location, or the schema type's name when it has none. */
    public String getDisplayDescription() {
        String location = m_schemaSourceConfig.getString(SchemaSourcePanel.LOCATION);
        return location == null || location.isEmpty() ? m_schemaSourceFactory.getSchemaType().getDisplayName() : location;
    }

    @Override
    public abstract SchemaSourceDefinition create(Project project);

    public abstract ResourceViewer<SchemaSourceDefinition> getResourceViewer();
}
