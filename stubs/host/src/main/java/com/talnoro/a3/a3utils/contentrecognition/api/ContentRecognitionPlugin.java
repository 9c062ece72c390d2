/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.a3utils.contentrecognition.api;

/** A content recognition offered by a plug-in. */
public class ContentRecognitionPlugin {

    public static final String EXTENSION_POINT_ID = "com.talnoro.a3.contentrecognition";

    private final ContentRecognition m_recognition;

    public ContentRecognitionPlugin(ContentRecognition recognition) {
        m_recognition = recognition;
    }

    public ContentRecognition getContentRecognition() {
        return m_recognition;
    }
}
