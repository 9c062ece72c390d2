/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** A clause, then the rest of the sequence (which may be null once clauses are removed). */
public final class ASequenceClauseSequence extends PClauseSequence {

    private final PClause m_clause;
    private PClauseSequence m_clauseSequence;

    public ASequenceClauseSequence(PClause clause, PClauseSequence clauseSequence) {
        m_clause = clause;
        m_clauseSequence = clauseSequence;
    }

    public PClause getClause() {
        return m_clause;
    }

    public PClauseSequence getClauseSequence() {
        return m_clauseSequence;
    }

    public void setClauseSequence(PClauseSequence clauseSequence) {
        m_clauseSequence = clauseSequence;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseASequenceClauseSequence(this);
    }
}
