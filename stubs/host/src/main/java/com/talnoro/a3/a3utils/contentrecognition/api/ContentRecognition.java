/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.contentrecognition.api;

/** Tells whether some content is of the kind a plug-in handles. */
public interface ContentRecognition {

    boolean recognises(String content);
}
