package com.talnoro.example;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.copybook.schema.CopybookSchemaEditableResourceTemplate;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Example commands of the resource area, run in the project of the current directory:
 * open FILE (a .cpy/.cbl/.rip/.rop file as the workbench opens it, then its schema), recognise FILE.
 */
final class ResourceCommands {

    private ResourceCommands() {
    }

    static void run(String[] args) throws Exception {
        if (args.length != 2 || !(args[0].equals("open") || args[0].equals("recognise"))) {
            System.out.println("usage: run.sh resource open|recognise FILE");
            return;
        }
        Project project = Project.open(new File(System.getProperty("user.dir")));
        Map<String, Object> extensions = PluginCommands.load();
        EditableResourcePlugin plugin = (EditableResourcePlugin) extensions.get("copybook.resource");
        String path = new File(args[1]).getAbsolutePath();
        if (args[0].equals("recognise")) {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            System.out.println("RIP/ROP layout (content recognition): " + ((ContentRecognitionPlugin) extensions.get("copybook.content.recognition")).getContentRecognition().recognises(text));
            System.out.println("copybook file (resource recognition): " + plugin.getLocationRecognition().recognises(path));
            return;
        }
        CopybookSchemaEditableResourceTemplate resource = (CopybookSchemaEditableResourceTemplate) plugin.getLocationRecognition().buildResource(project, path);
        System.out.println("resource:    " + plugin.getDescriptor().getName() + " (saved as *." + plugin.getFileExtension() + "), type " + resource.getType());
        System.out.println("description: " + resource.getDisplayDescription());
        System.out.println("source:      " + (resource.isFile() ? "File" : "Inline"));
        System.out.println("namespace:   " + resource.getNamespace());
        System.out.println("columns:     " + resource.getStartCol() + " to " + resource.getEndCol());
        SimpleXMLConfig config = new SimpleXMLConfig();
        resource.saveSchemaSourceState(config);
        if (resource.isFile()) {
            System.out.println("location:    " + config.getString(SchemaSourcePanel.LOCATION) + " (in project " + project.getRootDirectory() + ")");
        } else {
            System.out.print("inline source:\n" + (resource.getInlineSource() == null ? "(none)\n" : resource.getInlineSource()));
        }
        SchemaSource source = resource.getSchemaSourceFactory().create(config, null, null);
        Schema schema;
        try {
            schema = source.refresh(warning -> System.out.println("warning: " + warning));
        } catch (Exception e) {
            System.out.println("schema fails: " + e.getMessage());
            return;
        }
        System.out.println("schema:");
        for (Definition root : schema.getRoots()) {
            System.out.println("  " + root.getName());
            print(root.getChildrenRO(), "    ");
        }
    }

    private static void print(Iterable<AssocDef> children, String indent) {
        for (AssocDef child : children) {
            System.out.println(indent + child.getName() + (child.isLeaf() ? "  " + child.getTypeName() + "  " + child.getMetaType() : ""));
            print(child.getChildrenRO(), indent + "  ");
        }
    }
}
