/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema.factory.swing;

import com.talnoro.a3.a3core.A3GUIPaneEvent;
import com.talnoro.a3.a3core.A3GUIPaneListener;
import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.schema.factory.SchemaSourceLocationRenderer;
import com.talnoro.tags.TagSupport;
import com.talnoro.utils.genericGUI.comboboxes.MRUHistorySource;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The settings of one schema source: the base holds the location field and its select button, and
 * the subclass lays them out with its own fields in setupPanel. The location is kept in the
 * source's config under LOCATION.
 */
public abstract class SchemaSourcePanel {

    public static final String LOCATION = "Location";

    protected final JPanel m_component = new JPanel();
    protected final JLabel m_locationLabel = new JLabel("Location:");
    private final JTextField m_uriTF = new JTextField(30);
    private final JButton m_selectButton = new JButton("Browse...");
    private final List<A3GUIPaneListener> m_listeners = new CopyOnWriteArrayList<>();

    protected SchemaSourcePanel(TagSupport tagSupport, MRUHistorySource locationHistory, String identityLabel, Component identityEditingComponent, SchemaSourceLocationRenderer renderer, Collection<String> extensions, String displayName, ProxyExtension.ProxySettingsPanel proxyPanel) {
        m_uriTF.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                fireEvent(new A3GUIPaneEvent(SchemaSourcePanel.this, 0, false));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireEvent(new A3GUIPaneEvent(SchemaSourcePanel.this, 0, false));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireEvent(new A3GUIPaneEvent(SchemaSourcePanel.this, 0, false));
            }
        });
        m_selectButton.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(new File(m_uriTF.getText()));
            chooser.setFileFilter(new FileNameExtensionFilter(displayName + " " + extensions, extensions.toArray(new String[0])));
            if (chooser.showOpenDialog(m_component) == JFileChooser.APPROVE_OPTION) {
                m_uriTF.setText(chooser.getSelectedFile().getPath());
            }
        });
        setupPanel();
    }

    /** Lays out m_component; runs once, from the constructor. */
    protected abstract void setupPanel();

    protected JTextField getURITF() {
        return m_uriTF;
    }

    protected JButton getSelectButton() {
        return m_selectButton;
    }

    /** The panel showing the state held in the config. */
    public JComponent getComponent(Config config) {
        restoreState(config);
        return m_component;
    }

    public void saveState(Config config) {
        config.set(LOCATION, m_uriTF.getText());
    }

    public void restoreState(Config config) {
        m_uriTF.setText(config.getString(LOCATION));
    }

    public void addA3GUIPanelListener(A3GUIPaneListener listener) {
        m_listeners.add(listener);
    }

    protected void fireEvent(A3GUIPaneEvent event) {
        for (A3GUIPaneListener listener : m_listeners) {
            listener.paneChanged(event);
        }
    }

    /** The config with its location set to the given one. */
    public static Config createSchemaSourceConfig(String location, Config config) {
        config.set(LOCATION, location);
        return config;
    }
}
