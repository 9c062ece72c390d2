/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.plugins;

/** A plug-in of the workbench: the extensions it offers and the object behind each. */
public abstract class A3Plugin {

    public abstract String getDescription();

    public abstract Iterable<A3Extension> getExtensions();

    /** The object of the extension with that id, or null when the plug-in has none. */
    public abstract Object getInstance(String extensionID);
}
