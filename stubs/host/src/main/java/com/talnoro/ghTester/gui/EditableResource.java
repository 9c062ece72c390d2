/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.gui;

import com.talnoro.ghTester.project.core.Project;

/** A resource of a project that the workbench shows and edits. */
public abstract class EditableResource {

    /** A new resource of the same kind in the given project. */
    public abstract EditableResource create(Project project);

    public abstract String getType();

    /** The text the workbench shows for the resource. */
    public abstract String getDisplayDescription();
}
