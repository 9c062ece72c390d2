/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** PIC [IS] string. */
public final class APictureClauseClause extends PClause {

    private final APictureClause m_pictureClause;

    public APictureClauseClause(APictureClause pictureClause) {
        m_pictureClause = pictureClause;
    }

    public APictureClause getPictureClause() {
        return m_pictureClause;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseAPictureClauseClause(this);
    }
}
