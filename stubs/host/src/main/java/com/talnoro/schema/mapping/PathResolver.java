/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema.mapping;

/** Finds what a display path (see MessageFieldNodePath) names. */
public interface PathResolver<T> {

    /** What the path names, or null. */
    T resolve(String path);

    /** A resolver that no longer follows later changes of the tree; one that follows none is its own. */
    default PathResolver<?> toImmutable() {
        return this;
    }
}
