/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The last schema each schema source refreshed, by the source's ID. */
public final class StaticSchemaProvider {

    private static final StaticSchemaProvider INSTANCE = new StaticSchemaProvider();

    private final Map<String, Schema> m_schemas = new ConcurrentHashMap<>();

    private StaticSchemaProvider() {
    }

    public static StaticSchemaProvider getSchemaProvider() {
        return INSTANCE;
    }

    public Schema getSchema(String id) {
        return m_schemas.get(id);
    }

    void put(String id, Schema schema) {
        m_schemas.put(id, schema);
    }
}
