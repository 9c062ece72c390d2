/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.utils.xml;

import javax.xml.transform.TransformerFactory;

public final class XMLUtils {

    private XMLUtils() {
    }

    public static TransformerFactory newTransformerFactory() {
        return TransformerFactory.newInstance();
    }
}
