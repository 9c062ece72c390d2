/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.fieldexpander.api;

/** Makes a plug-in's field expander and the editor of its properties. */
public interface FieldExpanderFactory {

    FieldExpander createFieldExpander(FieldExpanderProperties properties);

    IFieldExpanderPropertiesEditor createPropertiesEditor();
}
