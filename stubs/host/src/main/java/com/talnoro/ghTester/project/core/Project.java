/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.project.core;

import java.io.File;

/** A workbench project: a root directory that project paths are relative to. One is open at a time. */
public class Project {

    private static volatile Project s_openProject;

    private final File m_rootDirectory;

    private Project(File rootDirectory) {
        m_rootDirectory = rootDirectory.getAbsoluteFile();
    }

    /** Opens the project of the given root directory, in place of the open one. */
    public static Project open(File rootDirectory) {
        s_openProject = new Project(rootDirectory);
        return s_openProject;
    }

    /** The open project, or null. */
    public static Project getOpenProject() {
        return s_openProject;
    }

    public File getRootDirectory() {
        return m_rootDirectory;
    }
}
