/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

import com.talnoro.type.Type;
import com.talnoro.type.TypeRegistry;

public final class SchemaNodeUtils {

    private SchemaNodeUtils() {
    }

    /** The registered type of a schema's scalar type name, or null; copybook schemas define no types of their own. */
    public static Type convertSchemaTypeToPrimitiveHacked(Schema schema, String id) {
        return TypeRegistry.lookup(id);
    }
}
