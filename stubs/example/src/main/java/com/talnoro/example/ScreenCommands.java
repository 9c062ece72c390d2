package com.talnoro.example;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.schema.gui.SchemaSourceDefinition;
import com.talnoro.preferences.PreferenceManager;
import com.talnoro.preferences.api.IPreferencesEditor;
import com.talnoro.preferences.api.IPreferencesEditorFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The plug-in's screens in a window each, as the workbench opens them. KEY=VALUE arguments are
 * stored first (as preferences, or as the message's expander properties); OK stores the screen
 * and prints what was stored, Cancel prints "cancelled".
 */
final class ScreenCommands {

    private static final String[] COPYBOOK_KEYS = { "copybook.column.start", "copybook.column.end", "copybook.encoding", "copybook.truncate", "copybook.padding.text" };

    private ScreenCommands() {
    }

    static void run(String[] args) throws Exception {
        if (args.length == 0 || GraphicsEnvironment.isHeadless()) {
            System.out.println("usage: run.sh screen prefs|expander [KEY=VALUE...] | schema [COPYBOOK_FILE] (needs a display)");
            return;
        }
        Map<String, Object> extensions = PluginCommands.load();
        switch (args[0]) {
            case "prefs":
                prefs(extensions, args);
                break;
            case "expander":
                expander(extensions, args);
                break;
            case "schema":
                schema(extensions, args);
                break;
            default:
                System.out.println("unknown screen command: " + args[0]);
        }
    }

    private static void prefs(Map<String, Object> extensions, String[] args) throws Exception {
        PreferenceManager preferences = PreferenceManager.getInstance();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            preferences.setValue(pair[0], pair.length > 1 ? pair[1] : "");
        }
        IPreferencesEditor editor = ((IPreferencesEditorFactory) extensions.get("copybook.pref.editor")).createNewEditorInstance();
        show(editor.getDescription(), editor.getIcon(), editor.getComponent(), () -> {
            editor.applyChanges();
            for (String key : COPYBOOK_KEYS) {
                System.out.println(key + "=" + preferences.getValue(key));
            }
        });
    }

    private static void expander(Map<String, Object> extensions, String[] args) throws Exception {
        FieldExpanderPlugin plugin = (FieldExpanderPlugin) extensions.get("copybook.fieldexpander.plugin");
        FieldExpanderProperties properties = new FieldExpanderProperties();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            properties.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        // The message gets its expander first; the factory fills unset properties from the preferences.
        plugin.getFactory().createFieldExpander(properties);
        IFieldExpanderPropertiesEditor editor = plugin.getFactory().createPropertiesEditor();
        editor.setFieldExpanderProperties(properties);
        int[] changes = { 0 };
        editor.setChangeListener(e -> changes[0]++);
        show(editor.getTitle(), null, editor.getComponent(), () -> {
            FieldExpanderProperties stored = editor.getFieldExpanderProperties();
            System.out.println("changes reported: " + changes[0]);
            for (int i = 2; i < COPYBOOK_KEYS.length; i++) {
                System.out.println(COPYBOOK_KEYS[i] + "=" + stored.get(COPYBOOK_KEYS[i]));
            }
        });
    }

    /** A new copybook resource, or the one of the given file; OK saves the panel into it and prints its settings. */
    private static void schema(Map<String, Object> extensions, String[] args) throws Exception {
        EditableResourcePlugin plugin = (EditableResourcePlugin) extensions.get("copybook.resource");
        Project project = Project.open(new File("."));
        SchemaSourceDefinition resource = (SchemaSourceDefinition) (args.length > 1 ? plugin.getLocationRecognition().buildResource(project, args[1]) : plugin.createResource(project));
        ResourceViewer<SchemaSourceDefinition> viewer = resource.getResourceViewer();
        show(resource.getDisplayDescription(), null, viewer.getComponent(), () -> {
            viewer.applyChanges();
            Config settings = new SimpleXMLConfig();
            resource.saveSchemaSourceState(settings);
            for (String key : settings.getKeys()) {
                System.out.println(key + "=" + settings.getString(key));
            }
            System.out.println("description=" + resource.getDisplayDescription());
        });
    }

    /** A modal window with the screen and OK/Cancel; returns once it is closed. */
    private static void show(String title, Icon icon, JComponent screen, Runnable onOk) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JDialog dialog = new JDialog((Frame) null, title, true);
            if (icon instanceof ImageIcon) {
                dialog.setIconImage(((ImageIcon) icon).getImage());
            }
            JButton ok = new JButton("OK");
            JButton cancel = new JButton("Cancel");
            ok.addActionListener(e -> {
                onOk.run();
                dialog.dispose();
            });
            cancel.addActionListener(e -> {
                System.out.println("cancelled");
                dialog.dispose();
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(ok);
            buttons.add(cancel);
            JPanel content = new JPanel(new BorderLayout(0, 8));
            content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            content.add(screen, BorderLayout.CENTER);
            content.add(buttons, BorderLayout.SOUTH);
            dialog.setContentPane(content);
            dialog.getRootPane().setDefaultButton(ok);
            dialog.pack();
            dialog.setSize(Math.max(dialog.getWidth(), 460), dialog.getHeight());
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        });
    }
}
