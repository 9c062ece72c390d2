/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** VALUE [IS] literal. */
public final class AValueClause extends PClause {

    private final PLiteral m_literal;

    public AValueClause(PLiteral literal) {
        m_literal = literal;
    }

    public PLiteral getLiteral() {
        return m_literal;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseAValueClause(this);
    }
}
