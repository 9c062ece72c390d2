/*
 * Stand-in for the workbench host program (not rebuilt): only the members the help library calls.
 */
package com.talnoro.eclipse.ui;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

public final class PlatformUI {

    private static final Workbench WORKBENCH = new Workbench();

    private PlatformUI() {
    }

    public static Workbench getWorkbench() {
        return WORKBENCH;
    }

    public static final class Workbench {

        public WorkbenchWindow getActiveWorkbenchWindow() {
            return new WorkbenchWindow();
        }
    }

    public static final class WorkbenchWindow {

        /** The host's active frame; null when headless or when no frame is active. */
        public Frame getFrame() {
            if (GraphicsEnvironment.isHeadless()) {
                return null;
            }
            for (Frame frame : Frame.getFrames()) {
                if (frame.isActive()) {
                    return frame;
                }
            }
            return null;
        }
    }
}
