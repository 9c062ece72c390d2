/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

/** A literal of a VALUE clause. */
public abstract class PLiteral extends Node {

    private final Token m_token;

    PLiteral(Token token) {
        m_token = token;
    }

    public Token getToken() {
        return m_token;
    }
}
