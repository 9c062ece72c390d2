package com.talnoro.example;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.copybook.schema.Cb2gsc;
import com.talnoro.copybook.schema.CopybookSchemaSourceTemplate;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaSourceUtils;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;

import net.sf.cb2xml.CobolPreprocessor;
import net.sf.cb2xml.sablecc.parser.ParserException;

/**
 * Example commands of the schema area: the workbench building the schema of a copybook schema
 * source (file or inline), and writing a .gsc schema file with Cb2gsc.
 */
final class SchemaCommands {

    private static final String USAGE = "usage: schema file PATH [-start N] [-end N] [-ns NAMESPACE]\n"
            + "       schema inline TEXT [-ns NAMESPACE]\n"
            + "       schema gsc PATH OUT.gsc [-start N] [-end N] [-ns NAMESPACE] [-name NAME]";

    private SchemaCommands() {
    }

    static void run(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println(USAGE);
            return;
        }
        // the workbench loads the plug-in first, which registers the COBOL types
        PluginCommands.load();
        String ns = option(args, "-ns", null);
        switch (args[0]) {
            case "file":
            case "inline":
                Config config = new SimpleXMLConfig();
                config.set("ID", "example");
                config.set("FileType", args[0].equals("file") ? "File" : "Inline");
                config.set(args[0].equals("file") ? "Location" : "InlineSource", args[1]);
                config.set("StartPos", option(args, "-start", "6"));
                config.set("EndPos", option(args, "-end", "72"));
                config.set("Namespace", ns);
                SchemaSource source = new CopybookSchemaSourceTemplate().create(config, null, null);
                try {
                    print(source.refresh(warning -> System.out.println("warning: " + warning)));
                } catch (Exception e) {
                    System.out.println("error: " + e.getMessage());
                }
                break;
            case "gsc":
                File out = new File(args[2]);
                String text = CobolPreprocessor.preProcess(new File(args[1]).toURI(), Integer.parseInt(option(args, "-start", "6")), Integer.parseInt(option(args, "-end", "72")), null);
                try {
                    Cb2gsc.createGscFile(text, ns, option(args, "-name", new File(args[1]).getName()), out, false, SchemaCommands.class);
                } catch (ParserException e) {
                    System.out.println("error: " + e.getMessage());
                    return;
                }
                System.out.println("wrote " + out + ", read back:");
                try (Reader r = new FileReader(out)) {
                    print(SchemaSourceUtils.loadSchema(r));
                }
                break;
            default:
                System.out.println(USAGE);
        }
    }

    private static String option(String[] args, String name, String defaultValue) {
        for (int i = 2; i < args.length - 1; i++) {
            if (args[i].equals(name)) {
                return args[i + 1];
            }
        }
        return defaultValue;
    }

    private static void print(Schema schema) {
        System.out.println("schema " + schema.getName() + " namespace " + schema.getNamespace());
        for (Definition root : schema.getRoots()) {
            System.out.println("root " + root.getName() + "  " + root.getMetaType());
            print(root.getChildrenRO(), "  ");
        }
    }

    private static void print(List<AssocDef> children, String indent) {
        for (AssocDef a : children) {
            String kind = a.isLeaf() ? a.getTypeName() : a.isChoice() ? "choice" : "group";
            String occurs = a.getMinOccurs() == 1 && a.getMaxOccurs() == 1 ? "" : " [" + a.getMinOccurs() + ".." + a.getMaxOccurs() + "]";
            System.out.println(indent + a.getName() + " : " + kind + occurs + (a.isChoiceOption() ? " (option)" : "") + "  " + a.getMetaType());
            print(a.getChildrenRO(), indent + "  ");
        }
    }
}
