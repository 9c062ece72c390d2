/*
 * Tests the Swing screens built from the extensions the plug-in loader returns: the preferences
 * page, the field expander properties editor, the schema source panel and the resource viewer. The
 * extensions are loaded once per class into a shared static map. After every test each preference
 * key is reset, so a value stored by one test does not show up in the next editor. Each test finds
 * its widgets by walking the component tree in layout order, so the assertions depend on that
 * order. Validation is detected by comparing a field's border with the look-and-feel default.
 */
package com.talnoro.copybook.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.talnoro.a3.plugins.A3PluginLoader;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.copybook.schema.CopybookSchemaEditableResourceTemplate;
import com.talnoro.copybook.schema.CopybookSchemaSourceTemplate;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.ghTester.schema.gui.SchemaSourceDefinition;
import com.talnoro.preferences.PreferenceManager;
import com.talnoro.preferences.api.IPreferencesEditor;
import com.talnoro.preferences.api.IPreferencesEditorFactory;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The screens, from the objects the plug-in hands the workbench. */
public class ScreensTest {

    /**
     * The order matters: it matches the expected array in the preferences test (start, end,
     * encoding, truncate, padding), and these are also the keys reset after each test.
     */
    private static final String[] KEYS = { "copybook.column.start", "copybook.column.end", "copybook.encoding", "copybook.truncate", "copybook.padding.text" };

    /**
     * Extension objects keyed by their id, filled once before any test runs and read by several
     * tests.
     */
    private static Map<String, Object> s_extensions;

    @BeforeClass
    public static void load() throws Exception {
        s_extensions = A3PluginLoader.load("com.talnoro.copybook.CopybookPlugin");
    }

    @After
    public void forgetStoredPreferences() {
        for (String key : KEYS) {
            // Without this reset, the "0x100" padding or the "2147483648" start column stored by
            // the preferences test would be loaded by editors created in later tests.
            PreferenceManager.getInstance().setValue(key, null);
        }
    }

    @Test
    public void checkByteValueAcceptsOneCharacterOrOneHexByte() {
        // Accepted forms are a single non-blank character, or a one-byte hex value with or without
        // a 0x/0X prefix in either case. Rejected forms include " " (blank although one
        // character), "0x" (no digits), "0x100" (more than one byte), signed values and non-hex
        // text such as "zz".
        for (String ok : new String[] { "A", "0x41", "0XfF", "ff", "00" }) {
            assertTrue(ok, CopybookPreferencesEditor.checkByteValue(ok));
        }
        for (String bad : new String[] { "", " ", "A ", "0x", "0x100", "0x-1", "-1", "zz", "abc" }) {
            assertFalse(bad, CopybookPreferencesEditor.checkByteValue(bad));
        }
        // getBytes() uses the platform default charset, so the expected result depends on it: é
        // counts as one character only where that charset encodes it in a single byte.
        assertEquals("\u00e9".getBytes().length == 1, CopybookPreferencesEditor.checkByteValue("\u00e9"));
    }

    @Test
    public void preferencesPageMarksBadValuesAndStoresWhatTheFieldsHold() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        // Stored before the editor exists, so the padding field opens with an out-of-range value
        // and must start marked.
        preferences.setValue("copybook.padding.text", "0x100");
        IPreferencesEditorFactory factory = (IPreferencesEditorFactory) s_extensions.get("copybook.pref.editor");
        IPreferencesEditor editor = factory.createNewEditorInstance();
        // The fields in layout order are start column, end column and padding text. Fields inside
        // combo boxes are not collected, because find does not descend into them.
        List<JTextField> fields = find(editor.getComponent(), JTextField.class);
        JTextField start = fields.get(0);
        // With no stored preference the columns fall back to 6 and 72.
        assertEquals("6", start.getText());
        assertEquals("72", fields.get(1).getText());
        assertTrue(marked(fields.get(2)));

        // A one-element array lets the lambda increment a counter that a local int could not hold.
        int[] changes = { 0 };
        editor.addPreferencesChangeListener(e -> changes[0]++);
        // An empty value, a positive integer and a negative integer all pass. " 5" (leading
        // space), "x", "1.5" and 2147483648 (Integer.MAX_VALUE + 1) are all marked.
        for (String ok : new String[] { "", "12", "-3" }) {
            start.setText(ok);
            assertFalse(ok, marked(start));
        }
        for (String bad : new String[] { " 5", "x", "1.5", "2147483648" }) {
            start.setText(bad);
            assertTrue(bad, marked(start));
        }
        // Only asserts that change events were raised, not how many.
        assertTrue(changes[0] > 0);

        fields.get(1).setText("");
        fields.get(2).setText("zz");
        find(editor.getComponent(), JCheckBox.class).get(0).setSelected(true);
        find(editor.getComponent(), JComboBox.class).get(0).setSelectedItem("Cp500");
        // Apply stores the text the fields hold even when it is marked: the start column keeps
        // "2147483648", the end column "" and the padding "zz".
        editor.applyChanges();
        String[] expected = { "2147483648", "", "Cp500", "true", "zz" };
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], expected[i], preferences.getValue(KEYS[i]));
        }
        // A fresh editor reads back the stored start column, which shows the value really reached
        // the preference store.
        assertEquals("2147483648", find(factory.createNewEditorInstance().getComponent(), JTextField.class).get(0).getText());
    }

    @Test
    public void expanderPropertiesEditorLoadsMarksReportsAndStores() {
        FieldExpanderPlugin plugin = (FieldExpanderPlugin) s_extensions.get("copybook.fieldexpander.plugin");
        IFieldExpanderPropertiesEditor editor = plugin.getFactory().createPropertiesEditor();
        // Before properties are set, the editor has none to return.
        assertNull(editor.getFieldExpanderProperties());
        FieldExpanderProperties properties = new FieldExpanderProperties();
        properties.put("copybook.encoding", "Cp500");
        properties.put("copybook.truncate", "true");
        properties.put("copybook.padding.text", "0x40");
        editor.setFieldExpanderProperties(properties);
        // Padding is the only text field on this editor, so index 0 is safe.
        JTextField padding = find(editor.getComponent(), JTextField.class).get(0);
        JCheckBox truncate = find(editor.getComponent(), JCheckBox.class).get(0);
        JComboBox<?> encoding = find(editor.getComponent(), JComboBox.class).get(0);
        assertEquals("0x40", padding.getText());
        assertTrue(truncate.isSelected());
        assertEquals("Cp500", encoding.getSelectedItem());
        assertFalse(marked(padding));

        int[] changes = { 0 };
        editor.setChangeListener(e -> changes[0]++);
        // 0x1FF needs more than one byte, so the field is marked.
        padding.setText("0x1FF");
        assertTrue(marked(padding));
        truncate.doClick();
        encoding.setSelectedItem("Cp037");
        // The padding edit, the checkbox click and the encoding change together raise exactly four
        // events.
        assertEquals(4, changes[0]);
        // The editor writes into the same properties object it was given, not into a copy, so the
        // next three assertions read the caller's object.
        assertSame(properties, editor.getFieldExpanderProperties());
        assertEquals("Cp037", properties.get("copybook.encoding"));
        // The click toggles the loaded "true" off.
        assertEquals("false", properties.get("copybook.truncate"));
        assertEquals("0x1FF", properties.get("copybook.padding.text"));
    }

    @Test
    public void schemaPanelSavesAndRestoresTypeNamespaceColumnsAndLocation() {
        // Every collaborator is passed as null; the panel is built and exercised without any of
        // them.
        SchemaSourcePanel panel = new CopybookSchemaSourceTemplate().getSchemaSourcePanel(null, null, null, null, null, null);
        Config in = new SimpleXMLConfig();
        in.set("FileType", "Inline");
        in.set("Namespace", "urn:a");
        in.set("StartPos", 1);
        in.set("EndPos", 66);
        in.set("Location", "a.cpy");
        List<JTextField> fields = find(panel.getComponent(in), JTextField.class);
        // namespace, start, end, location: inline leaves only the namespace editable
        assertEquals("[true, false, false, false]", enabled(fields));
        Config out = new SimpleXMLConfig();
        panel.saveState(out);
        // Inline mode still saves the disabled fields' values, not blanks.
        assertEquals("Inline|urn:a|1|66|a.cpy", state(out));

        // An unknown file type leaves the earlier selection in place, so Inline survives the
        // restore.
        in.set("FileType", "Bogus");
        panel.restoreState(in);
        panel.saveState(out);
        assertEquals("Inline", out.getString("FileType"));

        // Restoring an empty config falls back to File mode with every other value blank, and
        // re-enables all four fields.
        panel.restoreState(new SimpleXMLConfig());
        panel.saveState(out);
        assertEquals("File||||", state(out));
        assertEquals("[true, true, true, true]", enabled(fields));
    }

    @Test
    public void resourceEditorShowsTheResourceAndSavesThePanelIntoIt() {
        EditableResourcePlugin plugin = (EditableResourcePlugin) s_extensions.get("copybook.resource");
        // A resource can be created without a project.
        CopybookSchemaEditableResourceTemplate resource = (CopybookSchemaEditableResourceTemplate) plugin.createResource(null);
        resource.setInlineSource("01 A PIC X.");
        ResourceViewer<SchemaSourceDefinition> editor = resource.getResourceViewer();
        List<JTextField> fields = find(editor.getComponent(), JTextField.class);
        // Here index 0 is the namespace, so the start and end columns are indexes 1 and 2, showing
        // the 6 and 72 defaults.
        assertEquals("6", fields.get(1).getText());
        assertEquals("72", fields.get(2).getText());
        fields.get(0).setText("urn:b");
        fields.get(1).setText("8");
        // Selecting index 1 switches the resource to inline, which the isFile assertion below
        // confirms.
        find(editor.getComponent(), JComboBox.class).get(0).setSelectedIndex(1);
        editor.applyChanges();
        assertFalse(resource.isFile());
        assertEquals("urn:b", resource.getNamespace());
        assertEquals(8, resource.getStartCol());
        // Applying the panel changes type, namespace and columns but leaves the inline text
        // untouched.
        assertEquals("01 A PIC X.", resource.getInlineSource());
    }

    /**
     * Joins the five saved values with '|', so an empty config that was saved back gives
     * "File||||".
     */
    private static String state(Config config) {
        return String.join("|", config.getString("FileType"), config.getString("Namespace"), config.getString("StartPos"), config.getString("EndPos"), config.getString("Location"));
    }

    /**
     * Gives each field's enabled flag in order as a list string, e.g. "[true, false, false,
     * false]".
     */
    private static String enabled(List<JTextField> fields) {
        List<Boolean> enabled = new ArrayList<>();
        fields.forEach(f -> enabled.add(f.isEnabled()));
        return enabled.toString();
    }

    /** A field is marked when validation gave it a border other than the look-and-feel's. */
    private static boolean marked(JTextField field) {
        // Compares by identity: any border object other than the look-and-feel's own counts as
        // marked.
        return field.getBorder() != UIManager.getBorder("TextField.border");
    }

    /** The components of the type in layout order, not looking inside combo boxes. */
    private static <T> List<T> find(Container container, Class<T> type) {
        // Depth-first over the child components: a matching component is added and not searched
        // further, while other containers are searched recursively except JComboBox, whose editor
        // field would otherwise be counted.
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            } else if (c instanceof Container && !(c instanceof JComboBox)) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
