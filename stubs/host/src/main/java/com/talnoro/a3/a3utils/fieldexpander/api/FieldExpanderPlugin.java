/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.schema.SchemaType;

/**
 * A field expander a plug-in offers, under its id, for the messages of one kind of schema. Only
 * its factory is asked for here.
 */
public class FieldExpanderPlugin {

    public static final String EXTENSION_POINT_ID = "com.talnoro.a3.fieldexpander";

    private final FieldExpanderFactory m_factory;

    public FieldExpanderPlugin(String id, FieldExpanderFactory factory, SchemaType schemaType) {
        m_factory = factory;
    }

    public FieldExpanderFactory getFactory() {
        return m_factory;
    }
}
