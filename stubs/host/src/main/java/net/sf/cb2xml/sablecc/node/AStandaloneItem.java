/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** A level 77 entry: an elementary item standing alone, outside any record. */
public final class AStandaloneItem extends AItem {

    public AStandaloneItem(Token numberNot88, Token dataNameOrFiller, PClauseSequence clauseSequence) {
        super(numberNot88, dataNameOrFiller, clauseSequence);
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseAStandaloneItem(this);
    }
}
