/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** A signed or decimal number. */
public final class ANumericLiteralLiteral extends PLiteral {

    public ANumericLiteralLiteral(Token token) {
        super(token);
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseANumericLiteralLiteral(this);
    }
}
