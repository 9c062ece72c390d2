/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml;

import java.io.IOException;
import java.io.PushbackReader;

import net.sf.cb2xml.sablecc.lexer.Lexer;

/** A lexer that keeps the text it has read, to show where parsing stopped. */
public class DebugLexer extends Lexer {

    private final StringBuilder m_buffer = new StringBuilder();

    public DebugLexer(PushbackReader in) {
        super(in);
    }

    @Override
    protected int read() throws IOException {
        int c = super.read();
        if (c != -1) {
            m_buffer.append((char) c);
        }
        return c;
    }

    public String getBuffer() {
        return m_buffer.toString();
    }
}
