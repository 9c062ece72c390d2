/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml;

import com.talnoro.schema.cache.StreamResolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class CobolPreprocessor {

    private CobolPreprocessor() {
    }

    /**
     * Reads the copybook and keeps of each line the characters from index startCol up to endCol
     * (0-based, end excluded): 6 and 72 keep columns 7 to 72, the indicator column and area A/B.
     */
    public static String preProcess(URI uri, int startCol, int endCol, StreamResolver resolver) throws IOException {
        StringBuilder b = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader((resolver == null ? StreamResolver.DIRECT : resolver).openStream(uri), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                int end = Math.min(endCol, line.length());
                b.append(line, Math.min(startCol, end), end).append('\n');
            }
        }
        return b.toString();
    }
}
