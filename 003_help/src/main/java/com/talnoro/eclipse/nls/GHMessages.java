package com.talnoro.eclipse.nls;

import org.eclipse.osgi.util.NLS;

/**
 * NLS message class of the help library. Each public static String is filled from the bundle
 * entry whose key equals the field name.
 */
public class GHMessages extends NLS {

    private static final String BUNDLE_NAME = "com.talnoro.eclipse.nls.GHMessages";

    public static String EclipseHelpUI_helpNotDisplayed1;

    static {
        NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
    }

    private GHMessages() {
    }
}
