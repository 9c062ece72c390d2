/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.ghTester.domainmodel.extensions;

/** Marks an application model item (by its id) as a logical item of the domain model. */
public class DomainModelLogicalItemPlugin {

    public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.domainmodel.logicalitem";

    private final String m_itemId;

    public DomainModelLogicalItemPlugin(String itemId) {
        m_itemId = itemId;
    }

    public String getItemId() {
        return m_itemId;
    }
}
