/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.schema.gui;

import com.talnoro.a3.a3core.A3GUIPaneEvent;
import com.talnoro.a3.a3core.A3GUIPaneListener;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;
import com.talnoro.tags.TagSupport;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Edits a schema source definition through the panel of its schema source factory. The panel's
 * edits mark the editor changed; applyChanges saves the panel's state into the definition.
 */
public abstract class SchemaSourceEditor extends ResourceViewer<SchemaSourceDefinition> implements A3GUIPaneListener {

    private SchemaSourcePanel m_panel;
    private JComponent m_component;
    private boolean m_changed;

    public SchemaSourceEditor(SchemaSourceDefinition sourceDefinition) {
        super(sourceDefinition);
    }

    /** The part of the editor holding the panel. */
    protected abstract JPanel getJpSource();

    protected SchemaSourcePanel getSchemaSourcePanel() {
        if (m_panel == null) {
            m_panel = getResource().getSchemaSourceFactory().getSchemaSourcePanel(new TagSupport(), null, null, null, null, null);
        }
        return m_panel;
    }

    @Override
    public JComponent getComponent() {
        if (m_component == null) {
            m_component = getJpSource();
        }
        return m_component;
    }

    /** Keys the panel does not show (such as inline source) keep their values. */
    @Override
    public void applyChanges() {
        Config config = new SimpleXMLConfig();
        getResource().saveSchemaSourceState(config);
        getSchemaSourcePanel().saveState(config);
        getResource().restoreSchemaSourceState(config);
        m_changed = false;
    }

    @Override
    public void paneChanged(A3GUIPaneEvent event) {
        m_changed = true;
    }

    /** Whether the panel was edited since the last applyChanges. */
    public boolean isChanged() {
        return m_changed;
    }
}
