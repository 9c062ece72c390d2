/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema.mapping;

import com.talnoro.a3.a3GUI.MessageFieldNodePath;
import com.talnoro.a3.a3utils.MessageFieldNode;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/** The paths of the nodes the predicate accepts, taken when it is made (the first node of a path wins). */
public class ImmutablePathResolver implements PathResolver<MessageFieldNode> {

    private final Map<String, MessageFieldNode> m_nodes = new HashMap<>();

    public ImmutablePathResolver(MessageFieldNode root, Predicate<MessageFieldNode> accept) {
        add(root, accept);
    }

    private void add(MessageFieldNode node, Predicate<MessageFieldNode> accept) {
        if (accept.test(node)) {
            m_nodes.putIfAbsent(MessageFieldNodePath.getDisplayPath(node), node);
        }
        for (MessageFieldNode child : node.getChildren()) {
            add(child, accept);
        }
    }

    @Override
    public MessageFieldNode resolve(String path) {
        return m_nodes.get(path);
    }
}
