/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.type;

public abstract class AbstractTypePlugin implements TypePlugin {
}
