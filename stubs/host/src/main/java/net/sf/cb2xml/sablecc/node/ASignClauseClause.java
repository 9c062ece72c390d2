/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** [SIGN [IS]] LEADING|TRAILING [SEPARATE [CHARACTER]]; separate is null when absent. */
public final class ASignClauseClause extends PClause {

    private final Token m_position;
    private final Token m_separate;

    public ASignClauseClause(Token position, Token separate) {
        m_position = position;
        m_separate = separate;
    }

    public Token getPosition() {
        return m_position;
    }

    public Token getSeparate() {
        return m_separate;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseASignClauseClause(this);
    }
}
