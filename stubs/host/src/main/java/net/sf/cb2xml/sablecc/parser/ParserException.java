/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.parser;

import net.sf.cb2xml.sablecc.node.Token;

/** The source does not follow the copybook syntax at the token given. */
public class ParserException extends Exception {

    private final Token m_token;

    public ParserException(Token token, String message) {
        super(message);
        m_token = token;
    }

    public Token getToken() {
        return m_token;
    }
}
