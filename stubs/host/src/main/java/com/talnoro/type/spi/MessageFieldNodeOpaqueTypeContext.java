/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type.spi;

import com.talnoro.a3.a3utils.MessageFieldNode;

/** A value that comes from a message field. */
public class MessageFieldNodeOpaqueTypeContext implements OpaqueTypeContext {

    private final MessageFieldNode m_node;

    public MessageFieldNodeOpaqueTypeContext(MessageFieldNode node) {
        m_node = node;
    }

    public MessageFieldNode getNode() {
        return m_node;
    }
}
