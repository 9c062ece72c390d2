/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.lexer;

import java.io.IOException;
import java.io.PushbackReader;

import net.sf.cb2xml.sablecc.node.Token;
import net.sf.cb2xml.sablecc.node.Token.Kind;

/**
 * Splits copybook source into tokens. Blanks, commas and semicolons separate; a line whose first
 * non-blank character is '*' or '/', and the rest of a line from "*>", are comments, handed to the
 * next token. The word after PIC/PICTURE [IS] is read as a picture string up to the next blank (a
 * final '.' there is the entry's period).
 */
public class Lexer {

    private final PushbackReader m_in;
    private int m_line = 1;
    private int m_pos = 1;
    private boolean m_lineStart = true;
    private boolean m_picture;
    private Token m_peeked;
    private StringBuilder m_comment;

    public Lexer(PushbackReader in) {
        m_in = in;
    }

    public Token peek() throws IOException {
        if (m_peeked == null) {
            m_peeked = scan();
        }
        return m_peeked;
    }

    public Token next() throws IOException {
        Token t = peek();
        m_peeked = null;
        return t;
    }

    /** Consumes one character. */
    protected int read() throws IOException {
        int c = m_in.read();
        if (c == '\n') {
            m_line++;
            m_pos = 1;
            m_lineStart = true;
        } else if (c != -1) {
            m_pos++;
            m_lineStart &= Character.isWhitespace(c);
        }
        return c;
    }

    /** The character k places ahead (0 is the next), or -1; nothing is consumed. */
    private int look(int k) throws IOException {
        int[] cs = new int[k + 1];
        int n = 0;
        while (n <= k && (cs[n] = m_in.read()) != -1) {
            n++;
        }
        for (int i = n - 1; i >= 0; i--) {
            m_in.unread(cs[i]);
        }
        return n > k ? cs[k] : -1;
    }

    private static boolean isBlank(int c) {
        return c == -1 || Character.isWhitespace(c);
    }

    private static boolean isWordChar(int c) {
        return c != -1 && (Character.isLetterOrDigit(c) || c == '-' || c == '_');
    }

    private Token scan() throws IOException {
        int c;
        while (true) {
            c = look(0);
            if (c == -1) {
                return token(Kind.EOF, "end of source", m_line, m_pos);
            } else if (!m_picture && (m_lineStart && (c == '*' || c == '/') || c == '*' && look(1) == '>')) {
                comment();
            } else if (Character.isWhitespace(c) || !m_picture && (c == ',' || c == ';')) {
                read();
            } else {
                break;
            }
        }
        int line = m_line;
        int pos = m_pos;
        StringBuilder b = new StringBuilder();
        if (m_picture && !(c == '.' && isBlank(look(1)))) {
            while (!isBlank(c = look(0)) && !(c == '.' && isBlank(look(1)))) {
                b.append((char) read());
            }
            m_picture = "IS".equalsIgnoreCase(b.toString());
            return token(m_picture ? Kind.WORD : Kind.PICTURE, b.toString(), line, pos);
        }
        m_picture = false;
        if (c == '.' && !Character.isDigit(look(1))) {
            read();
            return token(Kind.DOT, ".", line, pos);
        }
        if (c == '\'' || c == '"') {
            return quoted(b, line, pos);
        }
        if (!isWordChar(c) && c != '+' && c != '.') {
            b.append((char) read());
            return token(Kind.INVALID, b.toString(), line, pos);
        }
        do {
            b.append((char) read());
        } while (isWordChar(look(0)) || look(0) == '.' && Character.isDigit(look(1)) && b.toString().matches("[+-]?\\d*"));
        String text = b.toString();
        if (text.length() == 1 && (look(0) == '\'' || look(0) == '"')) {
            // X'..', N'..' and the like
            return quoted(b, line, pos);
        }
        if (text.matches("[+-]?\\d*(\\.\\d+)?") && text.matches(".*\\d.*")) {
            return token(Kind.NUMBER, text, line, pos);
        }
        m_picture = text.equalsIgnoreCase("PIC") || text.equalsIgnoreCase("PICTURE");
        return token(Kind.WORD, text, line, pos);
    }

    /** A literal up to its closing quote (doubled quotes stand for one); unclosed on its line, it is INVALID. */
    private Token quoted(StringBuilder b, int line, int pos) throws IOException {
        int quote = read();
        b.append((char) quote);
        while (true) {
            int c = look(0);
            if (c == -1 || c == '\n' || c == '\r') {
                return token(Kind.INVALID, b.toString(), line, pos);
            }
            b.append((char) read());
            if (c == quote) {
                if (look(0) != quote) {
                    return token(Kind.STRING, b.toString(), line, pos);
                }
                b.append((char) read());
            }
        }
    }

    private void comment() throws IOException {
        StringBuilder b = new StringBuilder();
        while (look(0) != -1 && look(0) != '\n') {
            b.append((char) read());
        }
        String text = b.toString().replaceFirst("^\\s*(\\*>?|/)", "").trim();
        if (m_comment == null) {
            m_comment = new StringBuilder(text);
        } else {
            m_comment.append('\n').append(text);
        }
    }

    private Token token(Kind kind, String text, int line, int pos) {
        Token t = new Token(kind, text, line, pos);
        if (m_comment != null) {
            t.setComment(m_comment.toString());
            m_comment = null;
        }
        return t;
    }
}
