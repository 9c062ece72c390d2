/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

public final class ARedefinesClauseClause extends PClause {

    private final Token m_dataName;

    public ARedefinesClauseClause(Token dataName) {
        m_dataName = dataName;
    }

    public Token getDataName() {
        return m_dataName;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseARedefinesClauseClause(this);
    }
}
