/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

/** A source of one schema, made by a schema source factory from its config. */
public abstract class SchemaSource {

    public abstract String getID();

    public abstract String getDisplayName();

    public abstract SchemaType getType();

    public abstract LocationType getSourceType();

    /** The type name shown for a node of this meta type; the meta type itself unless overridden. */
    public String convertMetaType(String metaInfo) {
        return metaInfo;
    }

    /** Builds the schema again from the source, reporting its warnings to the handler. */
    public abstract Schema refresh(SchemaWarningHandler handler) throws Exception;
}
