package com.talnoro.example;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.MessageFieldNodes;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.copybook.schema.CopybookSchemaSourceTemplate;
import com.talnoro.preferences.PreferenceManager;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Schema;
import com.talnoro.utils.GeneralUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Example commands of the message area: the workbench builds a copybook's field tree and runs the
 * plug-in's registered field expander on it.
 *
 * <pre>
 * message expand COPYBOOK DATAFILE [OPTIONS]      prints the fields with their values
 * message collapse COPYBOOK NAME=VALUE... [OPTIONS] prints the record's bytes in hex
 * OPTIONS: --encoding X  --truncate  --padding P  --root NAME  --option PATH (a REDEFINES option)
 * </pre>
 * A repeated field name takes its occurrence as NAME(n). On collapse, an occurrence beyond OCCURS'
 * minimum is kept only when one of its fields is given.
 */
final class MessageCommands {

    private MessageCommands() {
    }

    static void run(String[] args) throws Exception {
        if (args.length < 2 || !(args[0].equals("expand") || args[0].equals("collapse"))) {
            System.out.println("usage: message expand COPYBOOK DATAFILE [--encoding X] [--truncate] [--padding P] [--root NAME] [--option PATH]...");
            System.out.println("       message collapse COPYBOOK NAME=VALUE... [same options]");
            return;
        }
        // The workbench's plug-in loader creates CopybookPlugin and registers its types and preferences.
        Map<String, Object> extensions = PluginCommands.load();
        FieldExpanderPlugin plugin = (FieldExpanderPlugin) extensions.get("copybook.fieldexpander.plugin");
        // New properties take the preferences from the factory; the options then edit them, as the
        // properties editor would.
        FieldExpanderProperties properties = new FieldExpanderProperties();
        FieldExpander expander = plugin.getFactory().createFieldExpander(properties);
        List<String> operands = new ArrayList<>();
        List<String> options = new ArrayList<>();
        String root = null;
        for (int i = 2; i < args.length; i++) {
            switch (args[i]) {
                case "--encoding":
                    properties.put("copybook.encoding", args[++i]);
                    break;
                case "--truncate":
                    properties.put("copybook.truncate", "true");
                    break;
                case "--padding":
                    properties.put("copybook.padding.text", args[++i]);
                    break;
                case "--root":
                    root = args[++i];
                    break;
                case "--option":
                    options.add(args[++i]);
                    break;
                default:
                    operands.add(args[i]);
            }
        }

        Schema schema = loadSchema(args[1]);
        MessageFieldNode tree = MessageFieldNodes.createTree(schema, root, path -> options.contains(path) ? path : null);
        try {
            if (args[0].equals("expand")) {
                if (operands.size() != 1) {
                    System.out.println("expand needs one DATAFILE");
                    return;
                }
                expander.expand(tree, Files.readAllBytes(new File(operands.get(0)).toPath()), false);
                print(tree, names(tree), "");
            } else {
                set(tree, operands);
                System.out.println(GeneralUtils.convertBytesToHexString(expander.collapse(tree, new CollapseSettings(false))));
            }
        } catch (Exception e) {
            System.out.println("error: " + e.getMessage());
        }
    }

    /** The copybook file as the workbench's schema source reads it, with the column preferences. */
    private static Schema loadSchema(String copybook) throws Exception {
        SimpleXMLConfig config = new SimpleXMLConfig();
        config.set("Location", copybook);
        config.set("StartPos", PreferenceManager.getInstance().getValue("copybook.column.start"));
        config.set("EndPos", PreferenceManager.getInstance().getValue("copybook.column.end"));
        return new CopybookSchemaSourceTemplate().create(config, null, null).refresh(w -> System.out.println("warning: " + w));
    }

    /** Each node's name, with (n) for the n-th of a name that is used more than once. */
    private static Map<MessageFieldNode, String> names(MessageFieldNode tree) {
        List<MessageFieldNode> nodes = new ArrayList<>();
        collect(tree, nodes);
        Map<String, Integer> total = new HashMap<>();
        for (MessageFieldNode n : nodes) {
            total.merge(n.getName(), 1, Integer::sum);
        }
        Map<String, Integer> seen = new HashMap<>();
        Map<MessageFieldNode, String> names = new LinkedHashMap<>();
        for (MessageFieldNode n : nodes) {
            int index = seen.merge(n.getName(), 1, Integer::sum);
            names.put(n, total.get(n.getName()) > 1 ? n.getName() + "(" + index + ")" : n.getName());
        }
        return names;
    }

    private static void collect(MessageFieldNode node, List<MessageFieldNode> nodes) {
        nodes.add(node);
        for (MessageFieldNode child : node.getChildren()) {
            collect(child, nodes);
        }
    }

    private static void print(MessageFieldNode node, Map<MessageFieldNode, String> names, String indent) {
        AssocDef assocDef = node.getAssocDef();
        String option = assocDef != null && assocDef.isChoiceOption() ? " (option)" : "";
        if (node.isMessage()) {
            System.out.println(indent + names.get(node) + option);
            for (MessageFieldNode child : node.getChildren()) {
                print(child, names, indent + "  ");
            }
        } else {
            System.out.println(indent + names.get(node) + " [" + node.getType() + "]" + option + " = " + node.getExpression());
        }
    }

    private static void set(MessageFieldNode tree, List<String> pairs) {
        Map<MessageFieldNode, String> names = names(tree);
        Map<String, MessageFieldNode> byName = new HashMap<>();
        names.forEach((node, name) -> byName.put(name, node));
        List<MessageFieldNode> given = new ArrayList<>();
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            MessageFieldNode node = eq < 0 ? null : byName.get(pair.substring(0, eq));
            if (node == null || node.isMessage()) {
                throw new IllegalArgumentException("not a field NAME=VALUE: " + pair);
            }
            node.setExpression(pair.substring(eq + 1), node.getType());
            given.add(node);
        }
        dropUnused(tree, given);
    }

    /** Removes the occurrences beyond OCCURS' minimum in which no field was given. */
    private static void dropUnused(MessageFieldNode parent, List<MessageFieldNode> given) {
        Map<String, Integer> seen = new HashMap<>();
        for (MessageFieldNode child : parent.getChildren()) {
            AssocDef assocDef = child.getAssocDef();
            int index = seen.merge(child.getName(), 1, Integer::sum);
            if (assocDef != null && index > assocDef.getMinOccurs() && assocDef.getMinOccurs() < assocDef.getMaxOccurs() && !contains(child, given)) {
                child.remove();
            } else {
                dropUnused(child, given);
            }
        }
    }

    private static boolean contains(MessageFieldNode node, List<MessageFieldNode> given) {
        if (given.contains(node)) {
            return true;
        }
        for (MessageFieldNode child : node.getChildren()) {
            if (contains(child, given)) {
                return true;
            }
        }
        return false;
    }
}
