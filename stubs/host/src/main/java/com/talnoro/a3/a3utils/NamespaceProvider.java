/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils;

public interface NamespaceProvider {

    String getNamespace();
}
