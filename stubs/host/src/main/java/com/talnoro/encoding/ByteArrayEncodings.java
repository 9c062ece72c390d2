/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.encoding;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** The character encodings offered for byte array messages. */
public final class ByteArrayEncodings {

    public static final String ENCODING_FRAGMENT_TOOLTIP = "The character encoding that turns text into bytes and back.";

    public static final String GHSUPPORT_ENCODING_FRAGMENT_TOOLTIP = "Pick an encoding from the list.";

    private static final String[] OFFERED = { "US-ASCII", "ISO-8859-1", "UTF-8", "windows-1252", "Cp037", "Cp273", "Cp277", "Cp278", "Cp280", "Cp284", "Cp285", "Cp297", "Cp500", "Cp871", "Cp1047", "Cp1140" };

    private ByteArrayEncodings() {
    }

    /** The offered encodings this Java runtime supports, in list order. */
    public static String[] getAvailableEncodings() {
        List<String> available = new ArrayList<>();
        for (String name : OFFERED) {
            if (Charset.isSupported(name)) {
                available.add(name);
            }
        }
        return available.toArray(new String[0]);
    }
}
