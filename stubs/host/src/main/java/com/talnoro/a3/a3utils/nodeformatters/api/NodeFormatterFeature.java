/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.nodeformatters.api;

import com.talnoro.schema.SchemaTypeDescriptor;
import com.talnoro.type.Type;

/**
 * A message format: the content recognition and field expander it is built from (by their ids)
 * and the types its messages hold. The arguments the plug-in passes as null are not kept.
 */
public class NodeFormatterFeature {

    public static final String EXTENSION_POINT_ID = "com.talnoro.a3.nodeformatter";

    private final String m_id;
    private final SchemaTypeDescriptor m_descriptor;
    private final String m_contentRecognitionID;
    private final String m_fieldExpanderID;
    private final Type m_nativeType;
    private final Type[] m_otherTypes;

    public NodeFormatterFeature(String id, SchemaTypeDescriptor descriptor, Object formatter, String contentRecognitionID,
            String fieldExpanderID, Object reader, Object writer, Type nativeType, Type[] otherTypes) {
        m_id = id;
        m_descriptor = descriptor;
        m_contentRecognitionID = contentRecognitionID;
        m_fieldExpanderID = fieldExpanderID;
        m_nativeType = nativeType;
        m_otherTypes = otherTypes;
    }

    public String getID() {
        return m_id;
    }

    public SchemaTypeDescriptor getDescriptor() {
        return m_descriptor;
    }

    public String getContentRecognitionID() {
        return m_contentRecognitionID;
    }

    public String getFieldExpanderID() {
        return m_fieldExpanderID;
    }

    public Type getNativeType() {
        return m_nativeType;
    }

    public Type[] getOtherTypes() {
        return m_otherTypes.clone();
    }
}
