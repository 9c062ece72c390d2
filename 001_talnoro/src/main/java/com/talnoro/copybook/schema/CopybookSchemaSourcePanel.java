/*
 * Swing editor for a copybook schema source: a type choice of file or inline, a namespace, and
 * start and end columns, laid out above the location field and select button inherited from the
 * superclass. Choosing inline disables the location and column inputs. Every type change or text
 * edit fires the same pane event. saveState and restoreState keep the four extra values under
 * fixed config keys, alongside whatever the superclass saves.
 */
package com.talnoro.copybook.schema;

import com.talnoro.a3.a3core.A3GUIPaneEvent;
import com.talnoro.config.Config;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.schema.factory.SchemaSourceLocationRenderer;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;
import com.talnoro.tags.TagSupport;
import com.talnoro.utils.genericGUI.comboboxes.MRUHistorySource;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

/**
 * GUI editor component for configuring the name, location and type of copybook schema source.
 */
public class CopybookSchemaSourcePanel extends SchemaSourcePanel {


	/**
	 * Created in setupPanel and setupTypeCB, so they are null until the superclass runs
	 * setupPanel.
	 */
	private JComboBox m_jcbType;
	private JTextField m_jtfStartColumn;
	private JTextField m_jtfEndColumn;
	private JTextField m_jtfNamespace;

	private static final String COL_TOOLTIP = GHMessages.CopybookSchemaSourcePanel_columnTooltip;

	public CopybookSchemaSourcePanel(final TagSupport tagSupport, final MRUHistorySource locationHistorySource, final String identityLabel, final Component identityEditingComponent, final SchemaSourceLocationRenderer schemaSourceLocationRenderer) {
		super(tagSupport, locationHistorySource, identityLabel, identityEditingComponent, schemaSourceLocationRenderer, Collections.singleton("cpy"), CopybookSchemaSource.COPYBOOK_SCHEMA.getDisplayName(), null);
	}

	/**
	 * setupTypeCB runs first because the combo box it creates is placed in the config row below.
	 */
	@Override
	protected void setupPanel() {
		setupTypeCB();

		// Thirteen columns: components sit at the even indices 0 to 12 with 5-pixel gaps between
		// them, and only the namespace column at index 4 is FILL, so it takes any spare width.
		final JPanel config = new JPanel(new TableLayout(new double[][] {
				{TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED, 5.0, TableLayout.FILL, 5.0, TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED },
				{TableLayout.PREFERRED}}));
		config.add(m_jcbType, "0,0");
		config.add(new JLabel(GHMessages.CopybookSchemaSourcePanel_namespace), "2,0");
		m_jtfNamespace = new JTextField(20);
		m_jtfNamespace.getDocument().addDocumentListener(getDocListener());
		config.add(m_jtfNamespace, "4,0");
		config.add(new JLabel(GHMessages.CopybookSchemaSourcePanel_startColumn), "6,0");
		m_jtfStartColumn = new JTextField(5);
		m_jtfStartColumn.setToolTipText(COL_TOOLTIP);
		m_jtfStartColumn.getDocument().addDocumentListener(getDocListener());
		config.add(m_jtfStartColumn, "8,0");
		config.add(new JLabel(GHMessages.CopybookSchemaSourcePanel_endColumn), "10,0");
		m_jtfEndColumn = new JTextField(5);
		m_jtfEndColumn.setToolTipText(COL_TOOLTIP);
		m_jtfEndColumn.getDocument().addDocumentListener(getDocListener());
		config.add(m_jtfEndColumn, "12,0");

		// The config row spans columns 2 to 4, so it lines up with the location field and the
		// select button in the row below.
		m_component.setLayout(new TableLayout(new double[][] {
				{TableLayout.PREFERRED, 5, TableLayout.FILL, 5, TableLayout.PREFERRED},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
		m_component.add(new JLabel(GHMessages.CopybookSchemaSourcePanel_type), "0,0");
		m_component.add(config, "2,0,4,0");
		m_component.add(m_locationLabel, "0,2");

		m_component.add(getURITF(),"2,2");
		m_component.add(getSelectButton(),"4,2");

	}

	private void setupTypeCB() {
		m_jcbType = new JComboBox<>(new String[] {GHMessages.CopybookSchemaSourcePanel_file, GHMessages.CopybookSchemaSourcePanel_inline});
		m_jcbType.setEditable(false);
		// State is not checked, so both the DESELECTED and SELECTED events arrive here. When
		// switching from File to Inline, the deselect of File enables the inputs, then the select
		// of Inline disables them, so the final state follows the newly selected item.
		m_jcbType.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(final ItemEvent evt) {
				final boolean isFile = GHMessages.CopybookSchemaSourcePanel_file.equals(evt.getItem());
				getURITF().setEnabled(isFile);
				getSelectButton().setEnabled(isFile);
				m_jtfStartColumn.setEnabled(isFile);
				m_jtfEndColumn.setEnabled(isFile);
				fireEvent(new A3GUIPaneEvent(this, 79, false));
			}
		});
	}
	/**
	 * Returns a new listener on each call; all three methods fire the same pane event as a type
	 * change.
	 */
	private DocumentListener getDocListener() {
		return new DocumentListener() {
			@Override
			public void changedUpdate(final DocumentEvent e) {
				fireEvent(new A3GUIPaneEvent(this, 79, false));
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				fireEvent(new A3GUIPaneEvent(this, 79, false));
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				fireEvent(new A3GUIPaneEvent(this, 79, false));
			}
		};
	}

	/**
	 * FileType is stored as the displayed entry text, and restoreState matches against that same
	 * text.
	 */
	@Override
	public void saveState(final Config config) {
		super.saveState(config);
		config.set("StartPos", m_jtfStartColumn.getText());
		config.set("EndPos", m_jtfEndColumn.getText());
		config.set("Namespace", m_jtfNamespace.getText());
		config.set("FileType", String.valueOf(m_jcbType.getSelectedItem()));
	}

	/**
	 * Setting text raises the document listeners, so restoring fires pane events. If the restored
	 * selection is blank, it falls back to the first entry, File.
	 */
	@Override
	public void restoreState(final Config config) {
		super.restoreState(config);
		m_jtfStartColumn.setText(config.getString("StartPos"));
		m_jtfEndColumn.setText(config.getString("EndPos"));
		m_jtfNamespace.setText(config.getString("Namespace"));
		m_jcbType.setSelectedItem(config.getString("FileType"));
		if (StringUtils.isBlank((String)m_jcbType.getSelectedItem())) {
			m_jcbType.setSelectedIndex(0);
		}
	}

}
