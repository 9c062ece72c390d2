/*
 * Swing panel for a copybook schema source that adds a file/inline type choice, a namespace, and
 * start and end columns to the location field and select button from SchemaSourcePanel. Choosing
 * inline disables the location, the select button and both column fields. Each edit and each type
 * change fires an A3GUIPaneEvent with id 79. saveState and restoreState persist the extra fields
 * under StartPos, EndPos, Namespace and FileType alongside the base class state.
 */
package com.talnoro.copybook.gui;

import com.talnoro.a3.a3core.A3GUIPaneEvent;
import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.copybook.schema.CopybookSchemaSource;
import com.talnoro.schema.factory.SchemaSourceLocationRenderer;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;
import com.talnoro.tags.TagSupport;
import com.talnoro.utils.genericGUI.comboboxes.MRUHistorySource;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

public class CopybookSchemaSourcePanel extends SchemaSourcePanel {

	private JTextField m_jtfStartColumn;
	private JTextField m_jtfEndColumn;
	private JTextField m_jtfNamespace;
	private JComboBox<String> m_jcbType;

	private static final String COL_TOOLTIP = GHMessages.CopybookSchemaSourcePanel_columnTooltip;

	public CopybookSchemaSourcePanel(TagSupport tagSupport, MRUHistorySource locationHistorySource, String identityLabel, Component identityEditingComponent, SchemaSourceLocationRenderer schemaSourceLocationRenderer, ProxyExtension.ProxySettingsPanel proxySettingsPanel) {
		// Passes the copybook file extensions and the schema display name to the base panel.
		super(tagSupport, locationHistorySource, identityLabel, identityEditingComponent, schemaSourceLocationRenderer, CopybookSchemaSource.COPYBOOK_FILE_EXTENSIONS, CopybookSchemaSource.COPYBOOK_SCHEMA.getDisplayName(), proxySettingsPanel);
	}

	@Override
	protected void setupPanel() {
		// The type combo must exist before it is placed in the config row.
		setupTypeCB();
		// Components sit in even columns separated by 5-pixel gaps; only column 4, the namespace,
		// is FILL, so it takes the spare width.
		double[][] configSizes = { { TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED }, { TableLayout.PREFERRED } };
		JPanel config = new JPanel(new TableLayout(configSizes));
		config.add(m_jcbType, "0,0"); //$NON-NLS-1$

		config.add(new JLabel(GHMessages.CopybookSchemaSourcePanel_namespace), "2,0"); //$NON-NLS-1$
		m_jtfNamespace = new JTextField(20);
		m_jtfNamespace.getDocument().addDocumentListener(getDocListener());
		config.add(m_jtfNamespace, "4,0"); //$NON-NLS-1$

		config.add(new JLabel(GHMessages.CopybookSchemaSourcePanel_startColumn), "6,0"); //$NON-NLS-1$
		m_jtfStartColumn = new JTextField(5);
		m_jtfStartColumn.setToolTipText(COL_TOOLTIP);
		m_jtfStartColumn.getDocument().addDocumentListener(getDocListener());
		config.add(m_jtfStartColumn, "8,0"); //$NON-NLS-1$

		config.add(new JLabel(GHMessages.CopybookSchemaSourcePanel_endColumn), "10,0"); //$NON-NLS-1$
		m_jtfEndColumn = new JTextField(5);
		m_jtfEndColumn.setToolTipText(COL_TOOLTIP);
		m_jtfEndColumn.getDocument().addDocumentListener(getDocListener());
		config.add(m_jtfEndColumn, "12,0"); //$NON-NLS-1$

		m_component.setLayout(new TableLayout(new double[][] { { TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED }, { TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
		m_component.add(new JLabel(GHMessages.CopybookSchemaSourcePanel_type), "0, 0"); //$NON-NLS-1$
		// The config row spans columns 2 to 4, so it lines up above both the location field and
		// its select button.
		m_component.add(config, "2, 0, 4, 0"); //$NON-NLS-1$

		m_component.add(m_locationLabel, "0, 2"); //$NON-NLS-1$
		m_component.add(getURITF(), "2, 2"); //$NON-NLS-1$
		m_component.add(getSelectButton(), "4,2"); //$NON-NLS-1$
	}

	private void setupTypeCB() {
		m_jcbType = new JComboBox<>(new String[] { GHMessages.CopybookSchemaSourcePanel_file, GHMessages.CopybookSchemaSourcePanel_inline });
		m_jcbType.setEditable(false);
		m_jcbType.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				// Swing fires DESELECTED for the old item before SELECTED for the new one, so the
				// last event carries the new choice and leaves the enablement matching it.
				boolean isFile = GHMessages.CopybookSchemaSourcePanel_file.equals(evt.getItem());

				getURITF().setEnabled(isFile);
				getSelectButton().setEnabled(isFile);
				m_jtfStartColumn.setEnabled(isFile);
				m_jtfEndColumn.setEnabled(isFile);

				fireEvent(new A3GUIPaneEvent(this, 79, false));
			}
		});
	}

	/**
	 * Each call returns a new listener, and all three document events report the same change.
	 */
	private DocumentListener getDocListener() {
		return new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireEvent(new A3GUIPaneEvent(this, 79, false));
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				fireEvent(new A3GUIPaneEvent(this, 79, false));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireEvent(new A3GUIPaneEvent(this, 79, false));
			}
		};
	}

	@Override
	public void saveState(Config config) {
		super.saveState(config);
		config.set("StartPos", m_jtfStartColumn.getText()); //$NON-NLS-1$
		config.set("EndPos", m_jtfEndColumn.getText()); //$NON-NLS-1$
		config.set("Namespace", m_jtfNamespace.getText()); //$NON-NLS-1$
		// Stores the displayed label text, which restoreState matches back against the combo
		// items.
		config.set("FileType", String.valueOf(m_jcbType.getSelectedItem())); //$NON-NLS-1$
	}

	@Override
	public void restoreState(Config config) {
		super.restoreState(config);
		m_jtfStartColumn.setText(config.getString("StartPos")); //$NON-NLS-1$
		m_jtfEndColumn.setText(config.getString("EndPos")); //$NON-NLS-1$
		m_jtfNamespace.setText(config.getString("Namespace")); //$NON-NLS-1$
		
		m_jcbType.setSelectedItem(config.getString("FileType")); //$NON-NLS-1$
		// If the stored value leaves no selection or a blank one, index 0, the file entry, is
		// chosen.
		if (StringUtils.isBlank((String)m_jcbType.getSelectedItem())) {
			m_jcbType.setSelectedIndex(0);
		}
	}
}
