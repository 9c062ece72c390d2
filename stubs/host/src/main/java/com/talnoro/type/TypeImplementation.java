/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type;

/** How the values of a type are compared and shown. */
public interface TypeImplementation {

    boolean equivalent(Object expected, Object actual);

    String toString(Object value);
}
