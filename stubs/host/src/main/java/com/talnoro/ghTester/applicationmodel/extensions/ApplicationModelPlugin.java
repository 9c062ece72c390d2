/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.applicationmodel.extensions;

import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;

/** An item type a plug-in adds under a root of the application model. */
public class ApplicationModelPlugin {

    public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.applicationmodel.item";

    private final String m_id;
    private final ApplicationModelRoot m_root;

    public ApplicationModelPlugin(String id, ApplicationModelRoot root) {
        m_id = id;
        m_root = root;
    }

    public String getId() {
        return m_id;
    }

    public ApplicationModelRoot getRoot() {
        return m_root;
    }
}
