/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

/** A kind of schema a plug-in adds. The flag and the object the plug-in passes (true, null) are not kept. */
public class SchemaTypePlugin {

    public static final String EXTENSION_POINT_ID = "com.talnoro.schema.type";

    private final SchemaType m_schemaType;
    private final SchemaTypeDescriptor m_descriptor;

    public SchemaTypePlugin(SchemaType schemaType, SchemaTypeDescriptor descriptor, boolean flag, Object extra) {
        m_schemaType = schemaType;
        m_descriptor = descriptor;
    }

    public SchemaType getSchemaType() {
        return m_schemaType;
    }

    public SchemaTypeDescriptor getDescriptor() {
        return m_descriptor;
    }
}
