/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** A figurative constant (SPACES, ZERO, ALL x, ...) or a hex or national literal. */
public final class AOtherLiteral extends PLiteral {

    public AOtherLiteral(Token token) {
        super(token);
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseAOtherLiteral(this);
    }
}
