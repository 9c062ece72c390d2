/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema.mapping;

import com.talnoro.a3.a3utils.MessageFieldNode;

/** Resolves a path to the first node of the live tree that has it. */
public class IdentityPathResolver implements PathResolver<MessageFieldNode> {

    private final MessageFieldNode m_root;

    public IdentityPathResolver(MessageFieldNode root) {
        m_root = root;
    }

    public MessageFieldNode getRoot() {
        return m_root;
    }

    @Override
    public MessageFieldNode resolve(String path) {
        return new ImmutablePathResolver(m_root, node -> true).resolve(path);
    }

    @Override
    public PathResolver<?> toImmutable() {
        return new ImmutablePathResolver(m_root, node -> true);
    }
}
