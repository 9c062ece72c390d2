/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.editableresources.extensions;

import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.talnoro.ghTester.schema.gui.SchemaSourceDefinition;
import com.talnoro.schema.SchemaTypeDescriptor;

/**
 * A kind of project resource a plug-in adds: its template (new resources are made from it), how it
 * is shown, the extension of the file it is saved in, and the recognition of files it opens.
 */
public class EditableResourcePlugin {

    public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.editableresources";

    private final EditableResource m_template;
    private final SchemaTypeDescriptor m_descriptor;
    private final String m_fileExtension;
    private final SchemaSourceDefinitionLocationRecognition m_locationRecognition;

    private EditableResourcePlugin(EditableResource template, SchemaTypeDescriptor descriptor, String fileExtension, SchemaSourceDefinitionLocationRecognition locationRecognition) {
        m_template = template;
        m_descriptor = descriptor;
        m_fileExtension = fileExtension;
        m_locationRecognition = locationRecognition;
    }

    /** The plug-in of a schema resource. */
    public static EditableResourcePlugin createPluginSchema(SchemaSourceDefinition template, SchemaTypeDescriptor descriptor, String fileExtension, SchemaSourceDefinitionLocationRecognition locationRecognition) {
        return new EditableResourcePlugin(template, descriptor, fileExtension, locationRecognition);
    }

    /** A new resource in the project, made by the template. */
    public EditableResource createResource(Project project) {
        return m_template.create(project);
    }

    public SchemaTypeDescriptor getDescriptor() {
        return m_descriptor;
    }

    public String getFileExtension() {
        return m_fileExtension;
    }

    public SchemaSourceDefinitionLocationRecognition getLocationRecognition() {
        return m_locationRecognition;
    }
}
