/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.schema;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognition;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Locale;

/**
 * Tells which files a resource plug-in opens, by file extension or, when a content recognition is
 * given, by the file's text, and builds the resource of such a file.
 */
public abstract class SchemaSourceDefinitionLocationRecognition {

    private final ContentRecognition m_contentRecognition;
    private final Collection<String> m_extensions;

    protected SchemaSourceDefinitionLocationRecognition(ContentRecognition contentRecognition, Collection<String> extensions) {
        m_contentRecognition = contentRecognition;
        m_extensions = extensions;
    }

    /** Whether the file at the location is one this recognition opens. */
    public boolean recognises(String location) {
        String name = Paths.get(location).getFileName().toString();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (name.indexOf('.') != -1 && m_extensions.contains(extension)) {
            return true;
        }
        try {
            return m_contentRecognition != null
                    && m_contentRecognition.recognises(new String(Files.readAllBytes(Paths.get(location)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
    }

    /** The resource of the file at the location, in the project. */
    public abstract EditableResource buildResource(Project project, String location);
}
