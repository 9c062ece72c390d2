/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls, and
 * how the workbench builds a message's field tree from a schema.
 */
package com.talnoro.a3.a3utils;

import com.talnoro.a3.a3GUI.MessageFieldNodePath;
import com.talnoro.fieldactions.value.value.ValueAction;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Schema;
import com.talnoro.schema.mapping.PathResolver;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.type.TypeRegistry;

import java.util.List;

public final class MessageFieldNodes {

    private MessageFieldNodes() {
    }

    /** The node's own meta type, else its schema item's. */
    public static String getMetaType(MessageFieldNode node) {
        if (node.getMetaType() != null || node.getAssocDef() == null) {
            return node.getMetaType();
        }
        return node.getAssocDef().getMetaType();
    }

    /**
     * The field tree of a schema root (the first when rootName is null): one node per occurrence
     * up to maxOccurs; of each choice one option, the first whose path the chosen resolver knows,
     * else the first option; leaves typed by their type name, each with a value action.
     */
    public static MessageFieldNode createTree(Schema schema, String rootName, PathResolver<?> chosen) {
        for (Definition root : schema.getRoots()) {
            if (rootName == null || rootName.equals(root.getName())) {
                MessageFieldNode node = new MessageFieldNode(root.getName(), NativeTypes.MESSAGE.getInstance());
                node.setMetaType(root.getMetaType());
                addChildren(node, root.getChildrenRO(), chosen);
                return node;
            }
        }
        throw new IllegalArgumentException("No root " + rootName + " in schema " + schema.getName());
    }

    private static void addChildren(MessageFieldNode parent, List<AssocDef> children, PathResolver<?> chosen) {
        for (AssocDef child : children) {
            for (int i = 0; i < child.getMaxOccurs(); i++) {
                AssocDef item = child.isChoice() ? choose(parent, child, chosen) : child;
                Type type = item.isLeaf() ? TypeRegistry.lookup(item.getTypeName()) : NativeTypes.MESSAGE.getInstance();
                if (type == null) {
                    throw new IllegalArgumentException("Unknown type " + item.getTypeName() + " of " + item.getName());
                }
                MessageFieldNode node = new MessageFieldNode(item.getName(), type);
                node.setMetaType(item.getMetaType());
                node.setAssocDef(item);
                parent.addChild(node);
                if (item.isLeaf()) {
                    node.setPrimaryAction(new ValueAction(null));
                } else {
                    addChildren(node, item.getChildrenRO(), chosen);
                }
            }
        }
    }

    private static AssocDef choose(MessageFieldNode parent, AssocDef choice, PathResolver<?> chosen) {
        List<AssocDef> options = choice.getChildrenRO();
        if (chosen != null) {
            String parentPath = MessageFieldNodePath.getDisplayPath(parent);
            for (AssocDef option : options) {
                if (chosen.resolve(parentPath + "/" + option.getName()) != null) {
                    return option;
                }
            }
        }
        return options.get(0);
    }
}
