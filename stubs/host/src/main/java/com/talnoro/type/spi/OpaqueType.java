/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type.spi;

public interface OpaqueType {

    boolean equivalent(Object expected, Object actual, OpaqueTypeContext expectedContext, OpaqueTypeContext actualContext);

    String toString(Object object, OpaqueTypeContext context);
}
