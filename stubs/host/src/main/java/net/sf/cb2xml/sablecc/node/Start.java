/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import java.util.List;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** The whole copybook: its data description entries in source order (levels 66 and 88 left out). */
public final class Start extends Node {

    private final List<AItem> m_items;

    public Start(List<AItem> items) {
        m_items = items;
    }

    public List<AItem> getItems() {
        return m_items;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseStart(this);
    }
}
