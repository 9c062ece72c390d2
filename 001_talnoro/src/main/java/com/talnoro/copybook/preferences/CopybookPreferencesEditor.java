/*
 * Swing preferences page for copybook settings: start and end columns, character encoding, a
 * truncate-overflows flag and a text padding value. The constructor builds the panel, then
 * attaches listeners, then loads stored values from the PreferenceManager. That order matters: the
 * encoding combo box only exists after buildPanel, and because listeners are already attached, the
 * setText calls during loading raise document events, so loaded values get validated and their
 * borders set straight away. Each edit re-validates its field, swaps between the default and red
 * error border, and fires a preferences-changed event. applyChanges writes the field contents back
 * under the same keys that initialise reads.
 */
package com.talnoro.copybook.preferences;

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
	private static final String DESCRIPTION = "Copybook";
	
	/**
	 * Forwards every insert, remove or attribute change of one text field to processNewByteValue,
	 * so that field is re-checked after each keystroke.
	 */
	private class ByteProcessor implements DocumentListener {
		private final JTextField m_jtfValidate;
		
		public ByteProcessor(final JTextField validationTextField) {
			m_jtfValidate = validationTextField;
		}
		
		@Override
		public void changedUpdate(final DocumentEvent e) {
			processNewByteValue(m_jtfValidate);
		}
		
		@Override
		public void insertUpdate(final DocumentEvent e) {
			processNewByteValue(m_jtfValidate);
		}
		
		@Override
		public void removeUpdate(final DocumentEvent e) {
			processNewByteValue(m_jtfValidate);
		}
	}
	
	/**
	 * Same relay as ByteProcessor, but re-checks the field as an integer through
	 * processNewIntegerValue.
	 */
	private class IntegerProcessor implements DocumentListener {
		private final JTextField m_jtfValidate;
		
		public IntegerProcessor(final JTextField validationTextField) {
			m_jtfValidate = validationTextField;
		}
		
		@Override
		public void changedUpdate(final DocumentEvent e) {
			processNewIntegerValue(m_jtfValidate);
		}
		
		@Override
		public void insertUpdate(final DocumentEvent e) {
			processNewIntegerValue(m_jtfValidate);
		}
		
		@Override
		public void removeUpdate(final DocumentEvent e) {
			processNewIntegerValue(m_jtfValidate);
		}
	}
	
	/**
	 * Taken from the look-and-feel defaults when the class loads; valid fields are reset to this
	 * border.
	 */
	private static Border s_defaultBorder = (Border) UIManager.getDefaults().get("TextField.border");
	/**
	 * Wraps the default border inside a red line, so an invalid field keeps its usual insets and
	 * only gains a red outline.
	 */
	private static Border s_errorBorder = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), s_defaultBorder);
	
	/**
	 * @param byteStr
	 * @return <code>true</code> iff the string represents a byte value.
	 */
	public static boolean checkByteValue(final String byteStr) {
		boolean isByte = true;
		try {
			// The -1 sentinel makes any path that never assigns num fail the range check below;
			// for example, empty or all-space text sets no value and returns false.
			int num = -1;
			// A single visible character is taken literally as its encoded byte; for example, "A"
			// gives 65 in an ASCII-compatible default charset.
			if (byteStr.trim().length() == 1) {
				// getBytes uses the platform default charset, so a character that encodes to two
				// or more bytes cannot be a single byte.
				if (byteStr.getBytes().length > 1) {
					// The character is multi-byte, therefore definitely NOT a byte.
					isByte = false;
				} else {
					// Masking with 0xFF turns the signed Java byte into 0..255; for example, byte
					// -1 becomes 255.
					num = byteStr.getBytes()[0] & 0xFF;
				}
			} else if (byteStr.trim().length() > 2 && byteStr.toLowerCase().startsWith("0x")) { //$NON-NLS-1$
				// The text after "0x" is read as hex: "0x1F" gives 31, "0x100" gives 256 and fails
				// the range check, and non-hex digits throw and are caught below.
				num = Integer.parseInt(byteStr.substring(2), 16);
			} else if (byteStr.trim().length() > 2) {
				// Three or more characters without the 0x prefix are rejected; for example, "123".
				isByte = false;
			} else if (byteStr.trim().length() > 1) {
				// Exactly two characters are read as bare hex: "FF" gives 255, "-1" gives -1 and
				// is rejected below, and "1G" throws.
				num = Integer.parseInt(byteStr, 16);
			}
			if (num < 0 || num > 255) {
				isByte = false;
			}
		} catch (final NumberFormatException e) {
			isByte = false;
		}
		return isByte;
	}
	
	/**
	 * Starts unchecked; initialise replaces this with the stored value.
	 */
	private final JCheckBox m_jcbTruncate = new JCheckBox(CopybookPluginConstants.TRUNCATE_OVERFLOWS, false);
	private final JPanel m_jpMain = new JPanel();
	
	
	private final JTextField m_jtfEndColumn = new JTextField();
	/**
	 * Not final, because buildPanel creates it as an anonymous subclass; it stays null until then.
	 */
	private EncodingsComboBox m_jcbEncoding;
	private final JTextField m_jtfStartColumn = new JTextField();
	private final JTextField m_jtfTextPadding = new JTextField();
	

	/**
	 * Shared fragment that is appended after a horizontal rule in the encoding, truncate and
	 * padding tooltips.
	 */
	private final String propertiesFragmentTooltip = GHMessages.CopybookPreferencesEditor_propertiesFragmentTooltip;
	
	
	/**
	 * buildPanel must come first, because addListeners uses m_jcbEncoding, which buildPanel
	 * creates.
	 */
	public CopybookPreferencesEditor() {
		buildPanel();
		addListeners();
		initialise();
	}
	
	private void addListeners() {
		// Both the encoding combo and the truncate checkbox report any item change as a
		// preferences change without validating anything.
		final ItemListener listener = new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				firePreferencesChanged(CopybookPreferencesEditor.this);
			}
		};
		// The column fields accept blank text or text that Integer.parseInt can read.
		m_jtfStartColumn.getDocument().addDocumentListener(new IntegerProcessor(m_jtfStartColumn));
		m_jtfEndColumn.getDocument().addDocumentListener(new IntegerProcessor(m_jtfEndColumn));
		m_jcbEncoding.addItemListener(listener);
		m_jcbTruncate.addItemListener(listener);
		// The padding field must hold one single-byte character, a 0x-prefixed hex byte, or two
		// hex digits, as checked by checkByteValue.
		m_jtfTextPadding.getDocument().addDocumentListener(new ByteProcessor(m_jtfTextPadding));
		m_jcbEncoding.addItemListener(listener);
	}
	
	/**
	 * Stores each field's current text as typed; the validators only mark the field and do not
	 * block this write.
	 */
	@Override
	public void applyChanges() {
		final PreferenceManager preferences = PreferenceManager.getInstance();
		
		final String startColumnValue = m_jtfStartColumn.getText();
		preferences.setValue("copybook.column.start", startColumnValue);
		
		final String endColumnValue = m_jtfEndColumn.getText();
		preferences.setValue("copybook.column.end", endColumnValue);
		
		final String encodingValue = (String) m_jcbEncoding.getSelectedItem();
		preferences.setValue("copybook.encoding", encodingValue);
		m_jcbEncoding.storeSelectionToPrefs();
		
		// Stored as "true" or "false", which Boolean.valueOf turns back into the checkbox state in
		// initialise.
		final String truncateValue = Boolean.toString(m_jcbTruncate.isSelected());
		preferences.setValue("copybook.truncate", truncateValue);
		
		final String paddingValue = m_jtfTextPadding.getText();
		preferences.setValue("copybook.padding.text", paddingValue);
	}
	
	private void buildPanel() {
		// One column holds three group rows separated by 5-pixel gaps; the final FILL row takes up
		// extra height so the groups stay at the top.
		final double[][] size = {{TableLayout.FILL},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.FILL}};
		m_jpMain.setLayout(new TableLayout(size));
		
		final double[][] schemaSizes = {{TableLayout.PREFERRED, 5, TableLayout.FILL},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}};
		final JPanel schema = new JPanel(new TableLayout(schemaSizes));
		schema.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(GHMessages.CopybookPreferencesEditor_schemaProcessing),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		schema.add(new JLabel(GHMessages.CopybookPreferencesEditor_startColumn), "0,0");
		schema.add(m_jtfStartColumn, "2,0");
		schema.add(new JLabel(GHMessages.CopybookPreferencesEditor_endColumn), "0,2");
		schema.add(m_jtfEndColumn, "2,2");
		
		final double[][] systemSizes = {{TableLayout.PREFERRED, 5, TableLayout.FILL}, {TableLayout.PREFERRED}};
		final JPanel system = new JPanel(new TableLayout(systemSizes));
		system.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(GHMessages.CopybookPreferencesEditor_fileSerialisation),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		// The subclass supplies both tooltips. The valid one joins the encoding fragment and the
		// properties fragment around a horizontal rule. The error one formats the rejected
		// selection into its message first.
		m_jcbEncoding = new EncodingsComboBox() {
			@Override
			protected String getValidToolTipText() {
				final StringBuilder message = new StringBuilder();
				message.append("<html>"); //$NON-NLS-1$
				message.append(ByteArrayEncodings.ENCODING_FRAGMENT_TOOLTIP);
				message.append("<hr>"); //$NON-NLS-1$
				message.append(propertiesFragmentTooltip);
				message.append("</html>"); //$NON-NLS-1$
				return message.toString();
			}
			
			@Override
			protected String getErrorToolTipText(final Object selection) {
				final StringBuilder message = new StringBuilder();
				message.append("<html>"); //$NON-NLS-1$
				message.append(MessageFormat.format(GHMessages.CopybookPreferencesEditor_supportCharEncodingNotEnabled,
						selection));
				message.append(ByteArrayEncodings.GHSUPPORT_ENCODING_FRAGMENT_TOOLTIP);
				message.append("<hr>"); //$NON-NLS-1$
				message.append(propertiesFragmentTooltip);
				message.append("</html>"); //$NON-NLS-1$
				return message.toString();
			}
		};
		system.add(new JLabel(GHMessages.CopybookPreferencesEditor_encoding), "0,0");
		system.add(m_jcbEncoding, "2,0");
		
		
		final double[][] processingSizes = {{TableLayout.PREFERRED, 5, TableLayout.FILL},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}};
		final JPanel processing = new JPanel(new TableLayout(processingSizes));
		processing.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(GHMessages.CopybookPreferencesEditor_processingProperties),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		// The span "0,0,2,0" stretches the checkbox across the label column, the gap and the field
		// column.
		processing.add(m_jcbTruncate, "0,0,2,0");
		processing.add(new JLabel(GHMessages.CopybookPreferencesEditor_txtPadding), "0,2");
		processing.add(m_jtfTextPadding, "2,2");
		
		m_jpMain.add(schema, "0,0");
		m_jpMain.add(system, "0,2");
		m_jpMain.add(processing, "0,4");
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
		return GeneralGUIUtils.getIcon("com.talnoro.copybook", "copybook/book_red.png"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private void initialise() {
		m_jtfStartColumn.setText(PreferenceManager.getInstance().getValue("copybook.column.start"));
		m_jtfStartColumn.setToolTipText("<html>" + CopybookPluginConstants.START_COLUMN_TOOLTIP + "</html>");
		
		m_jtfEndColumn.setText(PreferenceManager.getInstance().getValue("copybook.column.end"));
		m_jtfEndColumn.setToolTipText("<html>" + CopybookPluginConstants.END_COLUMN_TOOLTIP + "</html>");
		
		final String[] encodings = ByteArrayEncodings.getAvailableEncodings();
		for (final String encoding : encodings) {
			m_jcbEncoding.addItem(encoding);
		}
		
		// When no encoding is stored, the first available encoding is selected. If none are
		// available, null is passed and the selection is left to the combo box.
		String selectedEncoding = PreferenceManager.getInstance().getValue("copybook.encoding");
		if (selectedEncoding == null && encodings.length > 0) {
			selectedEncoding = encodings[0];
		}
		m_jcbEncoding.setSelectedItem(selectedEncoding);
		
		// Boolean.valueOf(String) is true only for "true", ignoring case, so a missing or unset
		// value leaves the box unchecked.
		m_jcbTruncate.setSelected(Boolean.valueOf(PreferenceManager.getInstance().getValue("copybook.truncate")));
		m_jcbTruncate.setToolTipText(new StringBuilder().append("<html>")
		                                                .append(CopybookPluginConstants.TRUNCATE_FRAGMENT_TOOLTIP)
		                                                .append("<hr>")
		                                                .append(propertiesFragmentTooltip)
		                                                .append("</html>")
		                                                .toString());
		
		m_jtfTextPadding.setText(PreferenceManager.getInstance().getValue("copybook.padding.text"));
		m_jtfTextPadding.setToolTipText(new StringBuilder().append("<html>")
		                                                   .append(CopybookPluginConstants.PADDING_CHARACTER_TOOLTIP)
		                                                   .append("<hr>")
		                                                   .append(propertiesFragmentTooltip)
		                                                   .append("</html>")
		                                                   .toString());
	}
	
	/**
	 * Fires a preferences change whether or not the value is valid, so listeners also see invalid
	 * edits.
	 */
	private void processNewByteValue(final JTextField field) {
		final String text = field.getText();
		if (checkByteValue(text)) {
			field.setBorder(s_defaultBorder);
			field.setToolTipText(null);
		} else {
			field.setBorder(s_errorBorder);
			field.setToolTipText(GHMessages.CopybookPreferencesEditor_valueMustBeSingleCharOrByteHex);
		}
		firePreferencesChanged(this);
	}
	
	/**
	 * Blank text counts as valid. Otherwise the parsed number is discarded and only whether
	 * parsing throws matters: "-5" is accepted, while "12a" or "99999999999" (beyond int range)
	 * gets the error border.
	 */
	private void processNewIntegerValue(final JTextField field) {
		final String text = field.getText();
		try {
			if (text.trim().length() != 0) {
				Integer.parseInt(field.getText());
			}
			field.setBorder(s_defaultBorder);
			field.setToolTipText(null);
		} catch (final NumberFormatException e) {
			field.setBorder(s_errorBorder);
			field.setToolTipText(GHMessages.CopybookPreferencesEditor_valueMustBeInt);
		}
		firePreferencesChanged(this);
	}
}
