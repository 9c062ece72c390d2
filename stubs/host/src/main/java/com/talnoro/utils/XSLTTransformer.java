/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.utils;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

public final class XSLTTransformer {

    private XSLTTransformer() {
    }

    /** The transformer of the stylesheet, or the identity transformer when there is none. */
    public static Transformer getTransformer(TransformerFactory factory, Source xsl) throws TransformerConfigurationException {
        return xsl == null ? factory.newTransformer() : factory.newTransformer(xsl);
    }
}
