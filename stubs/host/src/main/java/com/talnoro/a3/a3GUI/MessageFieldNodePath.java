/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3GUI;

import com.talnoro.a3.a3utils.MessageFieldNode;

/** How a field is named to the user. */
public final class MessageFieldNodePath {

    private MessageFieldNodePath() {
    }

    /** The names from the root down to the node, joined by '/'. */
    public static String getDisplayPath(MessageFieldNode node) {
        StringBuilder path = new StringBuilder(node.getName());
        for (MessageFieldNode p = node.getParent(); p != null; p = p.getParent()) {
            path.insert(0, '/').insert(0, p.getName());
        }
        return path.toString();
    }
}
