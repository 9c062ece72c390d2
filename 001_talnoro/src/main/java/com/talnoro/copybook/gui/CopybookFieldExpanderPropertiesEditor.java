/*
 * Swing panel that edits three copybook expander properties: encoding, overflow truncation and the
 * text padding character. setFieldExpanderProperties loads the values into the controls and keeps
 * the properties object. getFieldExpanderProperties writes the controls back into that same object
 * and returns it, so it returns null until one has been set. Every control change notifies the
 * single change listener. The padding field also has a validating listener that switches its
 * border and tooltip between normal and error states.
 */
package com.talnoro.copybook.gui;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.talnoro.copybook.CopybookPluginConstants;
import com.talnoro.copybook.nls.GHMessages;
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

public class CopybookFieldExpanderPropertiesEditor extends JPanel implements IFieldExpanderPropertiesEditor {

    /**
     * Taken once from the look and feel. The error border wraps it inside a red line so the field
     * keeps its normal insets.
     */
    private static Border s_defaultBorder = (Border) UIManager.getDefaults().get("TextField.border"); //$NON-NLS-1$

    private static Border s_errorBorder = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), s_defaultBorder);

    private EncodingsComboBox m_encoding;

    private FieldExpanderProperties m_properties;

    private JCheckBox m_truncate;

    private JTextField m_txtpadding;

    /**
     * Shared help fragment appended to the tooltip of each control.
     */
    private final String prefsFragmentTooltip = GHMessages.CopybookFieldExpanderPropertiesEditor_prefsFragmentTooltip;

    /** The padding help, shown again once the padding is valid. */
    private String m_paddingTooltip;

    /** Notified whenever one of the edited properties changes. */
    private ChangeListener m_changeListener;

    /**
     * buildPanel must run first, because addListeners dereferences the components it creates.
     */
    public CopybookFieldExpanderPropertiesEditor() {
        buildPanel();
        addListeners();
    }

    private void addListeners() {
        m_encoding.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change produces both a deselect and a select event. Reacting only to
                // SELECTED gives one notification per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fireChangeEvent();
                }
            }
        });
        // An action listener reacts to user clicks and doClick, not to setSelected, so loading
        // properties does not notify through the checkbox.
        m_truncate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireChangeEvent();
            }
        });
        // Every edit of the padding text notifies the listener, including edits that validation
        // marks invalid.
        m_txtpadding.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                fireChangeEvent();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                fireChangeEvent();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireChangeEvent();
            }
        });
    }

    private void buildPanel() {
        // Three columns (label, 5px gap, fill) and seven rows (four preferred rows with 5px gaps).
        // Constraints in add are "column,row", and "0,2,2,2" spans the checkbox across all
        // columns.
        double fieldSize[][] = new double[][] { { TableLayout.PREFERRED, 5, TableLayout.FILL }, { TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } };

        setLayout(new TableLayout(fieldSize));

        // Anonymous subclass that supplies HTML tooltips for a supported encoding and for one that
        // is not enabled.
        m_encoding = new EncodingsComboBox(ByteArrayEncodings.getAvailableEncodings()) {

            @Override
            protected String getValidToolTipText() {
                StringBuilder message = new StringBuilder();
                message.append("<html>"); //$NON-NLS-1$
                message.append(ByteArrayEncodings.ENCODING_FRAGMENT_TOOLTIP);
                message.append("<hr>"); // horizontal line //$NON-NLS-1$
                message.append("<table>"); //$NON-NLS-1$
                message.append("<tr><td>"); //$NON-NLS-1$
                message.append(prefsFragmentTooltip);
                message.append("</td></tr>"); //$NON-NLS-1$
                message.append("<tr><td>"); //$NON-NLS-1$
                message.append(GHMessages.CopybookFieldExpanderPropertiesEditor_DBCS_NOT_SUPPORTTED);
                message.append("</td></tr>"); //$NON-NLS-1$
                message.append("</table>"); //$NON-NLS-1$
                message.append("</html>"); //$NON-NLS-1$
                return message.toString();
            }

            @Override
            protected String getErrorToolTipText(Object selection) {
                StringBuilder message = new StringBuilder();
                message.append("<html>"); //$NON-NLS-1$
                message.append(MessageFormat.format(GHMessages.CopybookFieldExpanderPropertiesEditor_charEncodingNotEnabled, selection));
                message.append(ByteArrayEncodings.GHSUPPORT_ENCODING_FRAGMENT_TOOLTIP);
                message.append("<hr>"); //$NON-NLS-1$
                message.append("<table>"); //$NON-NLS-1$
                message.append("<tr><td>"); //$NON-NLS-1$
                message.append(prefsFragmentTooltip);
                message.append("</td></tr>"); //$NON-NLS-1$
                message.append("</table>"); //$NON-NLS-1$
                message.append("</html>"); //$NON-NLS-1$
                return message.toString();
            }
        };
        m_truncate = new JCheckBox(CopybookPluginConstants.TRUNCATE_OVERFLOWS);
        m_truncate.setToolTipText(new StringBuilder("<html>") //$NON-NLS-1$
                .append(CopybookPluginConstants.TRUNCATE_FRAGMENT_TOOLTIP)
                .append("<hr>") //$NON-NLS-1$
                .append(prefsFragmentTooltip)
                .append("</html>") //$NON-NLS-1$
                .toString());

        m_txtpadding = new JTextField();
        // Kept in a field so processNewByteValue can restore it after an error tooltip.
        m_paddingTooltip = new StringBuilder("<html>") //$NON-NLS-1$
                .append(CopybookPluginConstants.PADDING_CHARACTER_TOOLTIP)
                .append("<hr>") //$NON-NLS-1$
                .append(prefsFragmentTooltip)
                .append("</html>") //$NON-NLS-1$
                .toString();
        m_txtpadding.setToolTipText(m_paddingTooltip);

        add(new JLabel(GHMessages.CopybookFieldExpanderPropertiesEditor_encoding), "0,0"); //$NON-NLS-1$
        add(m_encoding, "2,0"); //$NON-NLS-1$
        add(m_truncate, "0,2,2,2"); //$NON-NLS-1$
        add(new JLabel(GHMessages.CopybookFieldExpanderPropertiesEditor_txtPadding), "0,4"); //$NON-NLS-1$
        add(m_txtpadding, "2,4"); //$NON-NLS-1$

        // Second listener on the same document, used only for validation. Because it is attached
        // here, the setText in setFieldExpanderProperties also validates the loaded text.
        m_txtpadding.getDocument().addDocumentListener(new ByteProcessor(m_txtpadding));
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public FieldExpanderProperties getFieldExpanderProperties() {
        // Before setFieldExpanderProperties has been called there is nothing to update, and null
        // is returned.
        if (m_properties != null) {
            String encoding = (String) m_encoding.getSelectedItem();
            m_properties.put("copybook.encoding", encoding); //$NON-NLS-1$

            m_properties.put("copybook.truncate", Boolean.toString(m_truncate.isSelected())); //$NON-NLS-1$
            // The padding is stored exactly as typed, even when marked invalid. The serializer's
            // getTextPaddingChar parses it later and throws on unrecognised lengths.
            m_properties.put("copybook.padding.text", m_txtpadding.getText()); //$NON-NLS-1$

            m_encoding.storeSelectionToPrefs();
        }
        return m_properties;
    }

    @Override
    public String getTitle() {
        return "Copybook"; //$NON-NLS-1$
    }

    @Override
    public void setFieldExpanderProperties(FieldExpanderProperties properties) {
        m_properties = properties;

        // These setters can fire the item and document listeners above, so loading values may
        // notify a registered change listener.
        m_encoding.setSelectedItem(properties.get("copybook.encoding")); //$NON-NLS-1$
        // Boolean.valueOf treats a missing or unrecognised value as false.
        m_truncate.setSelected(Boolean.valueOf(properties.get("copybook.truncate"))); //$NON-NLS-1$
        m_txtpadding.setText(properties.get("copybook.padding.text")); //$NON-NLS-1$
    }

    /**
     * Revalidates the whole field text on any insert, removal or attribute change.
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
     * An invalid value replaces the field's tooltip with the error text. A valid value brings the
     * padding help back.
     */
    private void processNewByteValue(JTextField field) {
        final String text = field.getText();

        // Validity is decided entirely by CopybookPreferencesEditor.checkByteValue, and this
        // method only reflects the result in the UI.
        if (CopybookPreferencesEditor.checkByteValue(text)) {
            field.setBorder(s_defaultBorder);
            field.setToolTipText(m_paddingTooltip);
        } else {
            field.setBorder(s_errorBorder);
            field.setToolTipText(GHMessages.CopybookFieldExpanderPropertiesEditor_valueMustBeSingleCharOrByteHex);
        }
    }

    private void fireChangeEvent() {
        if (m_changeListener != null) {
            m_changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setChangeListener(ChangeListener listener) {
        m_changeListener = listener;
    }
}
