/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** A data description entry of level 01 to 49: level, name (null when omitted) and clauses (null when none). */
public class AItem extends Node {

    private final Token m_numberNot88;
    private final Token m_dataNameOrFiller;
    private PClauseSequence m_clauseSequence;

    public AItem(Token numberNot88, Token dataNameOrFiller, PClauseSequence clauseSequence) {
        m_numberNot88 = numberNot88;
        m_dataNameOrFiller = dataNameOrFiller;
        m_clauseSequence = clauseSequence;
    }

    public Token getNumberNot88() {
        return m_numberNot88;
    }

    public Token getDataNameOrFiller() {
        return m_dataNameOrFiller;
    }

    public PClauseSequence getClauseSequence() {
        return m_clauseSequence;
    }

    public void setClauseSequence(PClauseSequence clauseSequence) {
        m_clauseSequence = clauseSequence;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseAItem(this);
    }
}
