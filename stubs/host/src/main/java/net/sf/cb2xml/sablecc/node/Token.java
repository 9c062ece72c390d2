/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.node;

import net.sf.cb2xml.sablecc.analysis.Analysis;

/** A word, number, literal, picture string or period of the source, with where it starts (1-based). */
public class Token extends Node {

    public enum Kind { WORD, NUMBER, STRING, PICTURE, DOT, EOF, INVALID }

    private final Kind m_kind;
    private final String m_text;
    private final int m_line;
    private final int m_pos;
    private String m_comment;

    public Token(Kind kind, String text, int line, int pos) {
        m_kind = kind;
        m_text = text;
        m_line = line;
        m_pos = pos;
    }

    public Kind getKind() {
        return m_kind;
    }

    public String getText() {
        return m_text;
    }

    public int getLine() {
        return m_line;
    }

    public int getPos() {
        return m_pos;
    }

    /** The comment lines just before this token, or null. */
    public String getComment() {
        return m_comment;
    }

    public void setComment(String comment) {
        m_comment = comment;
    }

    @Override
    public void apply(Analysis analysis) {
        analysis.caseToken(this);
    }

    @Override
    public String toString() {
        return m_text;
    }
}
