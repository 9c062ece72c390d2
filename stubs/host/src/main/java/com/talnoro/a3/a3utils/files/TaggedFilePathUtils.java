/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.files;

import com.talnoro.ghTester.project.core.Project;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class TaggedFilePathUtils {

    private TaggedFilePathUtils() {
    }

    /**
     * The path relative to the open project's root directory, with '/' separators; the path
     * unchanged when no project is open or the path lies outside the project.
     */
    public static String asProjectPath(String path) {
        Project project = Project.getOpenProject();
        if (project == null) {
            return path;
        }
        Path root = project.getRootDirectory().toPath().normalize();
        Path file = Paths.get(path).toAbsolutePath().normalize();
        if (!file.startsWith(root)) {
            return path;
        }
        return root.relativize(file).toString().replace('\\', '/');
    }
}
