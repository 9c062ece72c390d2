/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

public final class APictureClause extends Node {

    private final Token m_picture;

    public APictureClause(Token picture) {
        m_picture = picture;
    }

    public Token getPicture() {
        return m_picture;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseAPictureClause(this);
    }
}
