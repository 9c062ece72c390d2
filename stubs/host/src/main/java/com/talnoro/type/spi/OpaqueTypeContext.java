/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type.spi;

/** Where a compared value comes from. */
public interface OpaqueTypeContext {
}
