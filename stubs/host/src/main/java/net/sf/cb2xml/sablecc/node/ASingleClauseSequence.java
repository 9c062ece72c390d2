/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** The last clause of a sequence. */
public final class ASingleClauseSequence extends PClauseSequence {

    private final PClause m_clause;

    public ASingleClauseSequence(PClause clause) {
        m_clause = clause;
    }

    public PClause getClause() {
        return m_clause;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseASingleClauseSequence(this);
    }
}
