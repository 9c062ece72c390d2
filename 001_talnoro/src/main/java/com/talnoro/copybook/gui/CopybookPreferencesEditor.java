/*
 * Preference page for copybook processing: it builds a Swing panel with start and end column
 * fields, an encoding chooser, a truncate check box and a text padding field. Values are loaded
 * from the PreferenceManager "copybook.*" keys and written back in applyChanges. Document
 * listeners check the column fields as integers and the padding field as a single byte, and they
 * swap in a red border and a tooltip while the text is invalid. Every edit, valid or not, calls
 * firePreferencesChanged. The constructor must build the panel, then attach listeners, then load
 * values, so that loaded text is validated too.
 */
package com.talnoro.copybook.gui;

import com.talnoro.copybook.CopybookPluginConstants;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.encoding.ByteArrayEncodings;
import com.talnoro.preferences.AbstractPreferencesEditor;
import com.talnoro.preferences.PreferenceManager;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.gui.EncodingsComboBox;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CopybookPreferencesEditor extends AbstractPreferencesEditor {

	private static final String DESCRIPTION = "Copybook"; //$NON-NLS-1$

	/**
	 * Accepts three forms and returns false for anything else. The first is a single character
	 * whose default-charset encoding is one byte, e.g. "A". The second is "0x" plus hex digits,
	 * e.g. "0x41" gives 65. The third is exactly two hex digits, e.g. "20" gives 32. Empty or
	 * blank text leaves num at -1, so it fails. Values outside 0–255, such as "0x100" = 256, fail
	 * the final range check, and bad hex fails through NumberFormatException.
	 */
	static boolean checkByteValue(String byteStr) {
		boolean isByte = true;
		try {
			int num = -1; // number represented by byte string
			if (byteStr.trim().length() == 1) {
				// byte as single character
				if (byteStr.getBytes().length > 1) {
					isByte = false;
				} else {
					// Masking with 0xFF turns the signed byte into 0–255, so a byte of -1 becomes
					// 255 and still passes the range check.
					num = byteStr.getBytes()[0] & 0xFF;
				}
			} else if (byteStr.trim().length() > 2 && byteStr.toLowerCase().startsWith("0x")) { //$NON-NLS-1$
				// byte as hex
				num = Integer.parseInt(byteStr.substring(2), 16);
			} else if (byteStr.trim().length() > 2) {
				// Three or more characters without a 0x prefix cannot name a single byte.
				isByte = false;
			} else if (byteStr.trim().length() > 1) {
				// byte as hex without 0x
				num = Integer.parseInt(byteStr, 16);
			}
			if (num < 0 || num > 255) {
				isByte = false;
			}
		} catch (NumberFormatException e) {
			isByte = false;
		}
		return isByte;
	}

	/**
	 * Shared by all instances. The look-and-feel text field border marks valid fields, and the
	 * error border wraps that same border in a red line so an invalid field keeps its normal
	 * insets.
	 */
	private static Border s_defaultBorder = (Border)UIManager.getDefaults().get("TextField.border"); //$NON-NLS-1$
	private static Border s_errorBorder = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), s_defaultBorder);
	private final JCheckBox m_jcbTruncate = new JCheckBox(CopybookPluginConstants.TRUNCATE_OVERFLOWS, false);
	private final JPanel m_jpMain = new JPanel();
	private final JTextField m_jtfEndColumn = new JTextField();
	private final JTextField m_jtfStartColumn = new JTextField();
	private final JTextField m_jtfTextPadding = new JTextField();
	/**
	 * Assigned in buildPanel, so it is null until then; addListeners and initialise both rely on
	 * buildPanel having run first.
	 */
	private EncodingsComboBox m_jcbEncoding;
	private final String propertiesFragmentTooltip = GHMessages.CopybookPreferencesEditor_propertiesFragmentTooltip;

	/**
	 * The order is required: addListeners needs the combo box created by buildPanel, and
	 * initialise runs last so that setting the loaded text fires the validating listeners.
	 */
	public CopybookPreferencesEditor() {
		buildPanel();
		addListeners();
		initialise();
	}

	private void addListeners() {
		ItemListener listener = new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				firePreferencesChanged(CopybookPreferencesEditor.this);
			}

		};

		// Column fields get integer validation and the padding field gets byte validation; the
		// combo box and check box only report a change through the shared item listener.
		m_jtfStartColumn.getDocument().addDocumentListener(new IntegerProcessor(m_jtfStartColumn));
		m_jtfEndColumn.getDocument().addDocumentListener(new IntegerProcessor(m_jtfEndColumn));

		m_jcbEncoding.addItemListener(listener);
		m_jcbTruncate.addItemListener(listener);
		m_jtfTextPadding.getDocument().addDocumentListener(new ByteProcessor(m_jtfTextPadding));
	}

	@Override
	public void applyChanges() {

		// Text is stored exactly as typed; the validation borders only mark fields and do not
		// block saving invalid text.
		final PreferenceManager preferences = PreferenceManager.getInstance();
		final String startColumnValue = m_jtfStartColumn.getText();
		preferences.setValue("copybook.column.start", startColumnValue); //$NON-NLS-1$

		final String endColumnValue = m_jtfEndColumn.getText();
		preferences.setValue("copybook.column.end", endColumnValue); //$NON-NLS-1$

		final String encodingValue = (String) m_jcbEncoding.getSelectedItem();
		preferences.setValue("copybook.encoding", encodingValue); //$NON-NLS-1$
		m_jcbEncoding.storeSelectionToPrefs();

		// Stored as "true" or "false", which initialise reads back with Boolean.valueOf.
		final String truncateValue = Boolean.toString(m_jcbTruncate.isSelected());
		preferences.setValue("copybook.truncate", truncateValue); //$NON-NLS-1$

		final String paddingValue = m_jtfTextPadding.getText();
		preferences.setValue("copybook.padding.text", paddingValue); //$NON-NLS-1$
	};

	private void buildPanel() {
		// The layout has one full-width column. Sections sit in rows 0, 2 and 4 with 5-pixel gaps,
		// and the trailing FILL row takes spare height so the sections stay at the top.
		double[][] size = { { TableLayout.FILL }, { TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.FILL } };
		m_jpMain.setLayout(new TableLayout(size));

		// schema and system settings
		{
			double[][] schemaSizes = { { TableLayout.PREFERRED, 5, TableLayout.FILL }, { TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } };
			final JPanel schema = new JPanel(new TableLayout(schemaSizes));
			schema.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(GHMessages.CopybookPreferencesEditor_schemaProcessing), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
			schema.add(new JLabel(GHMessages.CopybookPreferencesEditor_startColumn), "0,0"); //$NON-NLS-1$
			schema.add(m_jtfStartColumn, "2,0"); //$NON-NLS-1$
			schema.add(new JLabel(GHMessages.CopybookPreferencesEditor_endColumn), "0,2"); //$NON-NLS-1$
			schema.add(m_jtfEndColumn, "2,2"); //$NON-NLS-1$

			double[][] systemSizes = { { TableLayout.PREFERRED, 5, TableLayout.FILL }, { TableLayout.PREFERRED } };
			final JPanel system = new JPanel(new TableLayout(systemSizes));
			system.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(GHMessages.CopybookPreferencesEditor_fileSerialisation), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
			// Both tooltips are HTML that joins the encoding fragment and the properties fragment
			// with a horizontal rule; the error version starts with a message formatted with the
			// rejected selection.
			m_jcbEncoding = new EncodingsComboBox() {
				@Override
				protected String getValidToolTipText() {
					StringBuilder message = new StringBuilder();
					message.append("<html>"); //$NON-NLS-1$
					message.append(ByteArrayEncodings.ENCODING_FRAGMENT_TOOLTIP);
					message.append("<hr>"); //$NON-NLS-1$
					message.append(propertiesFragmentTooltip);
					message.append("</html>"); //$NON-NLS-1$
					return message.toString();
				}
				
				@Override
				protected String getErrorToolTipText(Object selection) {
					StringBuilder message = new StringBuilder();
					message.append("<html>");
					message.append(MessageFormat.format(GHMessages.CopybookPreferencesEditor_supportCharEncodingNotEnabled, selection));
					message.append(ByteArrayEncodings.GHSUPPORT_ENCODING_FRAGMENT_TOOLTIP);
					message.append("<hr>"); //$NON-NLS-1$
					message.append(propertiesFragmentTooltip);
					message.append("</html>"); //$NON-NLS-1$
					return message.toString();
				}
			};
			system.add(new JLabel(GHMessages.CopybookPreferencesEditor_encoding), "0,0"); //$NON-NLS-1$
			system.add(m_jcbEncoding, "2,0"); //$NON-NLS-1$

			// processing settings
			double[][] processingSizes = { { TableLayout.PREFERRED, 5, TableLayout.FILL }, { TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } };
			final JPanel processing = new JPanel(new TableLayout(processingSizes));
			processing.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(GHMessages.CopybookPreferencesEditor_processingProperties), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
			// The constraint spans columns 0 to 2, so the check box uses the whole row with no
			// separate label.
			processing.add(m_jcbTruncate, "0,0, 2,0"); //$NON-NLS-1$
			processing.add(new JLabel(GHMessages.CopybookPreferencesEditor_txtPadding), "0,2"); //$NON-NLS-1$
			processing.add(m_jtfTextPadding, "2,2"); //$NON-NLS-1$

			m_jpMain.add(schema, "0, 0"); //$NON-NLS-1$
			m_jpMain.add(system, "0, 2"); //$NON-NLS-1$
			m_jpMain.add(processing, "0, 4"); //$NON-NLS-1$
		}
	}

	@Override
	public JPanel getComponent() {
		return m_jpMain;
	}

	@Override
	public String getDescription() {
		return DESCRIPTION;
	}

	@Override
	public Icon getIcon() {
		return GeneralGUIUtils.getIcon("com.talnoro.copybook", "copybook/book_red.png");
	}

	/**
	 * Setting text here fires the document listeners attached earlier, so loaded values get their
	 * border and tooltip at once.
	 */
	private void initialise() {
		m_jtfStartColumn.setText(PreferenceManager.getInstance().getValue("copybook.column.start")); //$NON-NLS-1$
		m_jtfStartColumn.setToolTipText(new StringBuilder("<html>").append(CopybookPluginConstants.START_COLUMN_TOOLTIP).append("</html>").toString()); //$NON-NLS-1$ //$NON-NLS-2$

		m_jtfEndColumn.setText(PreferenceManager.getInstance().getValue("copybook.column.end")); //$NON-NLS-1$
		m_jtfEndColumn.setToolTipText(new StringBuilder("<html>").append(CopybookPluginConstants.END_COLUMN_TOOLTIP).append("</html>").toString()); //$NON-NLS-1$ //$NON-NLS-2$

		String[] encodings = ByteArrayEncodings.getAvailableEncodings();
		for (String encoding: encodings) {
			m_jcbEncoding.addItem(encoding);
		}

		// With no stored encoding the first available one is chosen; if none are available either,
		// null is selected.
		String enc = PreferenceManager.getInstance().getValue("copybook.encoding"); //$NON-NLS-1$

		if (enc == null && encodings.length > 0) {
			enc = encodings[0];
		}

		m_jcbEncoding.setSelectedItem(enc);

		// A missing value gives Boolean.valueOf(null), which is false.
		m_jcbTruncate.setSelected(Boolean.valueOf(PreferenceManager.getInstance().getValue("copybook.truncate"))); //$NON-NLS-1$
		m_jcbTruncate.setToolTipText(new StringBuilder("<html>").append(CopybookPluginConstants.TRUNCATE_FRAGMENT_TOOLTIP).append("<hr>").append(propertiesFragmentTooltip).append("</html>").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		m_jtfTextPadding.setText(PreferenceManager.getInstance().getValue("copybook.padding.text")); //$NON-NLS-1$
		m_jtfTextPadding.setToolTipText(new StringBuilder("<html>").append(CopybookPluginConstants.PADDING_CHARACTER_TOOLTIP).append("<hr>").append(propertiesFragmentTooltip).append("</html>").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Valid text restores the default border and clears the tooltip, while invalid text gets the
	 * red border and an explanatory tooltip. The change is reported in both cases.
	 */
	private void processNewByteValue(JTextField field) {
		String value = field.getText();
		if (CopybookPreferencesEditor.checkByteValue(value)) {
			field.setBorder(s_defaultBorder);
			field.setToolTipText(null);
		} else {
			field.setBorder(s_errorBorder);
			field.setToolTipText(GHMessages.CopybookPreferencesEditor_valueMustBeSingleCharOrByteHex);
		}
		firePreferencesChanged(this);
	}

	private void processNewIntegerValue(JTextField field) {
		String value = field.getText();
		try {
			// Blank text counts as valid. Otherwise the text as typed must parse as an int: "12"
			// and "-3" pass, while "abc" or " 12" fail.
			if (value.trim().length() != 0) {
				Integer.parseInt(field.getText());
			}
			field.setBorder(s_defaultBorder);
			field.setToolTipText(null);
		} catch (NumberFormatException e) {
			field.setBorder(s_errorBorder);
			field.setToolTipText(GHMessages.CopybookPreferencesEditor_valueMustBeInt);
		}
		firePreferencesChanged(this);
	}

	/**
	 * Routes every document change of one field (insert, remove or attribute change) to byte
	 * validation of that same field.
	 */
	private class ByteProcessor implements DocumentListener {

		private final JTextField m_jtfValidate;

		public ByteProcessor(JTextField validationTextField) {
			m_jtfValidate = validationTextField;
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			processNewByteValue(m_jtfValidate);
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			processNewByteValue(m_jtfValidate);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			processNewByteValue(m_jtfValidate);
		}
	}

	/**
	 * Routes every document change of one field to integer validation of that same field.
	 */
	private class IntegerProcessor implements DocumentListener {

		private final JTextField m_jtfValidate;

		public IntegerProcessor(JTextField validationTextField) {
			m_jtfValidate = validationTextField;
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			processNewIntegerValue(m_jtfValidate);
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			processNewIntegerValue(m_jtfValidate);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			processNewIntegerValue(m_jtfValidate);
		}
	}
}
