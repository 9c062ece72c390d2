/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** OCCURS [min TO] max [TIMES] [DEPENDING [ON] name]; min and dependingOn are null when absent. */
public final class AOccursClauseClause extends PClause {

    private final Token m_min;
    private final Token m_max;
    private final Token m_dependingOn;

    public AOccursClauseClause(Token min, Token max, Token dependingOn) {
        m_min = min;
        m_max = max;
        m_dependingOn = dependingOn;
    }

    public Token getMin() {
        return m_min;
    }

    public Token getMax() {
        return m_max;
    }

    public Token getDependingOn() {
        return m_dependingOn;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseAOccursClauseClause(this);
    }
}
