/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.mapping.PathResolver;
import com.talnoro.utils.throwable.GHException;

/** Turns a message's bytes into the fields of a tree built from its schema, and back. */
public interface FieldExpander {

    /** Sets each field of the tree from the bytes: its expression, and its value when setValue. */
    void expand(MessageFieldNode root, byte[] message, boolean setValue) throws GHException;

    /** The bytes the fields of the tree make. */
    byte[] collapse(MessageFieldNode root, CollapseSettings settings) throws GHException;

    /** How the workbench finds the nodes of an expanded tree again. */
    PathResolver<?> getPathResolver(MessageFieldNode root);
}
