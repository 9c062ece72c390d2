/*
 * Swing panel that edits the copybook settings of a field expander: the character encoding,
 * whether overflows are truncated, and the padding text. setFieldExpanderProperties loads the
 * three values from a property object and keeps a reference to it. getFieldExpanderProperties
 * writes the widget states back into that same object under the copybook.* keys and stores the
 * encoding selection to preferences. Edits to any of the three widgets notify the one registered
 * change listener, and the padding field is also checked after each edit, showing a red border
 * when its text fails the byte check.
 */
package com.talnoro.copybook.expander;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.talnoro.copybook.CopybookPluginConstants;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.copybook.preferences.CopybookPreferencesEditor;
import com.talnoro.encoding.ByteArrayEncodings;
import com.talnoro.utils.gui.EncodingsComboBox;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CopybookFieldExpanderPropertiesEditor
extends JPanel
implements IFieldExpanderPropertiesEditor {

	/**
	 * Checks its field again on every insert, remove or attribute change, so the error border
	 * follows each keystroke.
	 */
	private class ByteProcessor implements DocumentListener {
		private final JTextField m_jtfValidate;

		public ByteProcessor(JTextField jtfValidate) {
			m_jtfValidate = jtfValidate;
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
	};

	/**
	 * Read once when the class loads; it is restored when the padding is valid and wrapped inside
	 * the red line border when it is not.
	 */
	private static Border s_defaultBorder = (Border) UIManager.getDefaults().get("TextField.border");
	private static Border s_errorBorder = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), s_defaultBorder);
	private EncodingsComboBox m_encoding;
	private FieldExpanderProperties m_properties;
	private JCheckBox m_truncate;
	private JTextField m_txtpadding;
	private final String prefsFragmentTooltip = GHMessages.CopybookFieldExpanderPropertiesEditor_prefsFragmentTooltip;
	/**
	 * Only one listener is held: setChangeListener replaces any earlier one, and null turns
	 * notification off.
	 */
	private ChangeListener m_changeListener;

	public CopybookFieldExpanderPropertiesEditor() {
		buildPanel();

		addListeners();
	}

	private void addListeners() {
		m_encoding.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
                // A new selection fires DESELECTED for the old item and SELECTED for the new one;
                // filtering on SELECTED gives one change event per selection.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fireChangeEvent();
                }
            }
        });
		
		m_truncate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireChangeEvent();
			}
		});
		
		// Fires change events only; buildPanel adds a separate listener that does the validation.
		// Because setText in setFieldExpanderProperties edits the document, loading values also
		// fires these events once a listener is set.
		m_txtpadding.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireChangeEvent();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireChangeEvent();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireChangeEvent();
			}
		});
	}

	private void buildPanel() {
		// TableLayout takes columns first, then rows. The columns are a label at preferred width,
		// a 5-pixel gap and a field that fills the rest. The rows are four preferred-height rows
		// with 5-pixel gaps between them, so widgets sit in rows 0, 2, 4 and row 6 stays empty.
		double size[][] = {
				{
						TableLayout.PREFERRED,
						5,
						TableLayout.FILL
				}, {
						TableLayout.PREFERRED,
						5,
						TableLayout.PREFERRED,
						5,
						TableLayout.PREFERRED,
						5,
						TableLayout.PREFERRED
				}
		};
		setLayout(new TableLayout(size));

		// Overrides the two HTML tooltips: the valid one combines the encoding help, the
		// preferences hint and the DBCS note, and the error one names the selected encoding.
		this.m_encoding = new EncodingsComboBox(ByteArrayEncodings.getAvailableEncodings()) {
			protected String getValidToolTipText() {
				final StringBuilder message = new StringBuilder();
				message.append("<html>");
				message.append(ByteArrayEncodings.ENCODING_FRAGMENT_TOOLTIP);
				message.append("<hr>");
				message.append("<table>");
				message.append("<tr><td>");
				message.append(prefsFragmentTooltip);
				message.append("</td></tr>");
				message.append("<tr><td>");
				message.append(GHMessages.CopybookFieldExpanderPropertiesEditor_DBCS_NOT_SUPPORTTED);
				message.append("</td></tr>");
				message.append("</table>");
				message.append("</html>");
				return message.toString();
			}

			protected String getErrorToolTipText(Object selection) {
				final StringBuilder message = new StringBuilder();
				message.append("<html>");
				message.append(MessageFormat.format(GHMessages.CopybookFieldExpanderPropertiesEditor_charEncodingNotEnabled, selection));
				message.append(ByteArrayEncodings.GHSUPPORT_ENCODING_FRAGMENT_TOOLTIP);
				message.append("<hr>");
				message.append("<table>");
				message.append("<tr><td>");
				message.append(prefsFragmentTooltip);
				message.append("</td></tr>");
				message.append("</table>");
				message.append("</html>");
				return message.toString();
			}			
		};
		this.m_truncate = new JCheckBox(CopybookPluginConstants.TRUNCATE_OVERFLOWS);
		m_truncate.setToolTipText(new StringBuilder("<html>").append(CopybookPluginConstants.TRUNCATE_FRAGMENT_TOOLTIP).
				append("<hr>").append(prefsFragmentTooltip).append("</html>").toString());
		this.m_txtpadding = new JTextField();
		m_txtpadding.setToolTipText(new StringBuilder("<html>").append(CopybookPluginConstants.PADDING_CHARACTER_TOOLTIP).
				append("<hr>").append(prefsFragmentTooltip).append("</html>").toString());

		add(new JLabel(GHMessages.CopybookFieldExpanderPropertiesEditor_encoding), "0,0");
		add(m_encoding, "2,0");
		
		// The constraint "0,2,2,2" spans columns 0 to 2 of row 2, so the checkbox and its own
		// label use the full width.
		add(m_truncate, "0,2,2,2");
		
		add(new JLabel(GHMessages.CopybookFieldExpanderPropertiesEditor_txtPadding), "0,4");
		add(m_txtpadding, "2,4");

		m_txtpadding.getDocument().addDocumentListener(new ByteProcessor(m_txtpadding));
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public FieldExpanderProperties getFieldExpanderProperties() {
		// Before setFieldExpanderProperties has been called, this returns null and skips both the
		// writes and the preference store. Truncate is stored as "true" or "false". The selected
		// item is cast to String, so the combo items must be strings.
		if (m_properties != null) {
			String encoding = (String) m_encoding.getSelectedItem();
			m_properties.put("copybook.encoding", encoding);
			m_properties.put("copybook.truncate", Boolean.toString(m_truncate.isSelected()));
			m_properties.put("copybook.padding.text", m_txtpadding.getText());

			m_encoding.storeSelectionToPrefs();
		}
		return m_properties;
	}

	@Override
	public String getTitle() {
		return "Copybook";
	}

	@Override
	public void setFieldExpanderProperties(FieldExpanderProperties properties) {
		m_properties = properties;

		m_encoding.setSelectedItem(properties.get("copybook.encoding"));
		// Boolean.valueOf gives false for a missing key or any text other than a case-insensitive
		// "true".
		m_truncate.setSelected(Boolean.valueOf(properties.get("copybook.truncate")).booleanValue());
		m_txtpadding.setText(properties.get("copybook.padding.text"));

	}

	private void processNewByteValue(JTextField jtfValidate) {
		final String s = jtfValidate.getText();
		// On a pass, the default border is restored and the tooltip is cleared. On a failure, the
		// field gets the red border and a message asking for a single character or a hex byte.
		if (CopybookPreferencesEditor.checkByteValue(s)) {
			jtfValidate.setBorder(s_defaultBorder);
			jtfValidate.setToolTipText(null);
		} else {
			jtfValidate.setBorder(s_errorBorder);
			jtfValidate.setToolTipText(GHMessages.CopybookFieldExpanderPropertiesEditor_valueMustBeSingleCharOrByteHex);
		}
	}
	
	
	private void fireChangeEvent() {
		if ( m_changeListener!= null ) {
			// A new ChangeEvent is made for each notification, with this panel as its source.
			m_changeListener.stateChanged(new ChangeEvent(this));
		}
	}

	@Override
	public void setChangeListener(ChangeListener cl) {
		m_changeListener = cl;		
	}
}
