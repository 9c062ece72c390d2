/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** [USAGE [IS]] usage, e.g. COMP-3. */
public final class AUsageClauseClause extends PClause {

    private final Token m_usage;

    public AUsageClauseClause(Token usage) {
        m_usage = usage;
    }

    public Token getUsage() {
        return m_usage;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseAUsageClauseClause(this);
    }
}
