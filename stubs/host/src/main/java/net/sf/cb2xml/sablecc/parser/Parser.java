/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml.sablecc.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.cb2xml.sablecc.lexer.Lexer;
import net.sf.cb2xml.sablecc.node.AAlphanumericLiteralLiteral;
import net.sf.cb2xml.sablecc.node.AItem;
import net.sf.cb2xml.sablecc.node.ANumberLiteral;
import net.sf.cb2xml.sablecc.node.ANumericLiteralLiteral;
import net.sf.cb2xml.sablecc.node.AOccursClauseClause;
import net.sf.cb2xml.sablecc.node.AOtherLiteral;
import net.sf.cb2xml.sablecc.node.APictureClause;
import net.sf.cb2xml.sablecc.node.APictureClauseClause;
import net.sf.cb2xml.sablecc.node.ARedefinesClauseClause;
import net.sf.cb2xml.sablecc.node.ASequenceClauseSequence;
import net.sf.cb2xml.sablecc.node.ASignClauseClause;
import net.sf.cb2xml.sablecc.node.ASingleClauseSequence;
import net.sf.cb2xml.sablecc.node.AStandaloneItem;
import net.sf.cb2xml.sablecc.node.AUsageClauseClause;
import net.sf.cb2xml.sablecc.node.AValueClause;
import net.sf.cb2xml.sablecc.node.PClause;
import net.sf.cb2xml.sablecc.node.PClauseSequence;
import net.sf.cb2xml.sablecc.node.PLiteral;
import net.sf.cb2xml.sablecc.node.Start;
import net.sf.cb2xml.sablecc.node.Token;
import net.sf.cb2xml.sablecc.node.Token.Kind;

/**
 * Parses the data description entries of a copybook: "level [name|FILLER] clause... ." with the
 * clauses PICTURE, USAGE, SIGN, OCCURS (TO, TIMES, DEPENDING ON, KEY, INDEXED BY), REDEFINES and VALUE
 * into the tree; JUSTIFIED, BLANK WHEN ZERO, SYNCHRONIZED, GLOBAL and EXTERNAL are read and dropped,
 * and so are entries of level 66 and 88.
 */
public class Parser {

    private static final String USAGE = "DISPLAY(-1)?|NATIONAL|BINARY|PACKED-DECIMAL|INDEX|((PROCEDURE|FUNCTION)-)?POINTER|COMP(UTATIONAL)?(-\\d)?";
    private static final String FIGURATIVE = "ZEROS?|ZEROES|SPACES?|(HIGH|LOW)-VALUES?|QUOTES?|NULLS?";
    private static final String KEYWORD = "PIC|PICTURE|USAGE|SIGN|LEADING|TRAILING|OCCURS|REDEFINES|VALUES?|JUST|JUSTIFIED|BLANK|SYNC|SYNCHRONIZED|GLOBAL|EXTERNAL|ASCENDING|DESCENDING|INDEXED|IS|" + USAGE;

    private final Lexer m_lexer;

    public Parser(Lexer lexer) {
        m_lexer = lexer;
    }

    public Start parse() throws ParserException, IOException {
        List<AItem> items = new ArrayList<>();
        while (m_lexer.peek().getKind() != Kind.EOF) {
            AItem item = item();
            if (item != null) {
                items.add(item);
            }
        }
        return new Start(items);
    }

    private AItem item() throws ParserException, IOException {
        Token number = m_lexer.next();
        int level = number.getKind() == Kind.NUMBER && number.getText().matches("\\d\\d?") ? Integer.parseInt(number.getText()) : 0;
        if (level < 1 || level > 49 && level != 66 && level != 77 && level != 88) {
            throw error(number);
        }
        Token name = m_lexer.peek().getKind() == Kind.WORD && !is(m_lexer.peek(), KEYWORD) ? m_lexer.next() : null;
        // Entries of level 66 and 88 are read up to their period and give no node in this stub, so
        // none of them reach the tree; the real cb2xml grammar builds nodes for these entries, for
        // example the conditions of level 88.
        if (level == 66 || level == 88) {
            for (Token t = m_lexer.next(); t.getKind() != Kind.DOT; t = m_lexer.next()) {
                if (t.getKind() == Kind.EOF) {
                    throw error(t);
                }
            }
            return null;
        }
        List<PClause> clauses = new ArrayList<>();
        while (m_lexer.peek().getKind() != Kind.DOT) {
            PClause clause = clause();
            if (clause != null) {
                clauses.add(clause);
            }
        }
        m_lexer.next();
        PClauseSequence sequence = null;
        for (int i = clauses.size() - 1; i >= 0; i--) {
            sequence = sequence == null ? new ASingleClauseSequence(clauses.get(i)) : new ASequenceClauseSequence(clauses.get(i), sequence);
        }
        return level == 77 ? new AStandaloneItem(number, name, sequence) : new AItem(number, name, sequence);
    }

    /** One clause, or null for a clause that is read and dropped. */
    private PClause clause() throws ParserException, IOException {
        Token t = expect(Kind.WORD, null);
        switch (t.getText().toUpperCase(Locale.ROOT)) {
            case "PIC":
            case "PICTURE":
                optional("IS");
                return new APictureClauseClause(new APictureClause(expect(Kind.PICTURE, null)));
            case "USAGE":
                optional("IS");
                return new AUsageClauseClause(expect(Kind.WORD, USAGE));
            case "SIGN":
                optional("IS");
                return sign(expect(Kind.WORD, "LEADING|TRAILING"));
            case "LEADING":
            case "TRAILING":
                return sign(t);
            case "OCCURS":
                return occurs();
            case "REDEFINES":
                return new ARedefinesClauseClause(expect(Kind.WORD, null));
            case "VALUE":
            case "VALUES":
                optional("IS|ARE");
                PLiteral literal = literal();
                // further literals and THRU ranges belong to condition values only
                while (m_lexer.peek().getKind() == Kind.STRING || m_lexer.peek().getKind() == Kind.NUMBER || is(m_lexer.peek(), FIGURATIVE + "|ALL|THRU|THROUGH")) {
                    m_lexer.next();
                }
                return new AValueClause(literal);
            case "JUST":
            case "JUSTIFIED":
                optional("RIGHT");
                return null;
            case "BLANK":
                optional("WHEN");
                expect(Kind.WORD, "ZERO|ZEROS|ZEROES");
                return null;
            case "SYNC":
            case "SYNCHRONIZED":
                optional("LEFT|RIGHT");
                return null;
            case "GLOBAL":
            case "EXTERNAL":
                return null;
            default:
                if (is(t, USAGE)) {
                    return new AUsageClauseClause(t);
                }
                throw error(t);
        }
    }

    private PClause sign(Token position) throws ParserException, IOException {
        Token separate = optional("SEPARATE");
        if (separate != null) {
            optional("CHARACTER");
        }
        return new ASignClauseClause(position, separate);
    }

    private PClause occurs() throws ParserException, IOException {
        Token min = null;
        Token max = expect(Kind.NUMBER, "\\d+");
        if (optional("TO") != null) {
            min = max;
            max = expect(Kind.NUMBER, "\\d+");
        }
        optional("TIMES");
        Token dependingOn = null;
        if (optional("DEPENDING") != null) {
            optional("ON");
            dependingOn = expect(Kind.WORD, null);
            while (optional("OF|IN") != null) {
                expect(Kind.WORD, null);
            }
        }
        while (optional("ASCENDING|DESCENDING|INDEXED") != null) {
            optional("KEY|BY");
            optional("IS");
            while (m_lexer.peek().getKind() == Kind.WORD && !is(m_lexer.peek(), KEYWORD)) {
                m_lexer.next();
            }
        }
        return new AOccursClauseClause(min, max, dependingOn);
    }

    private PLiteral literal() throws ParserException, IOException {
        Token t = m_lexer.next();
        if (t.getKind() == Kind.STRING) {
            return t.getText().charAt(0) == '\'' || t.getText().charAt(0) == '"' ? new AAlphanumericLiteralLiteral(t) : new AOtherLiteral(t);
        } else if (t.getKind() == Kind.NUMBER) {
            return t.getText().matches("\\d+") ? new ANumberLiteral(t) : new ANumericLiteralLiteral(t);
        } else if (is(t, FIGURATIVE)) {
            return new AOtherLiteral(t);
        } else if (is(t, "ALL")) {
            return new AOtherLiteral(new Token(Kind.WORD, t.getText() + " " + literal().getToken().getText(), t.getLine(), t.getPos()));
        }
        throw error(t);
    }

    /** The next token, which must be of that kind and (unless null) match the pattern, ignoring case. */
    private Token expect(Kind kind, String pattern) throws ParserException, IOException {
        Token t = m_lexer.next();
        if (t.getKind() != kind || pattern != null && !is(t, pattern)) {
            throw error(t);
        }
        return t;
    }

    /** Consumes and returns the next token if it is a word matching the pattern, else null. */
    private Token optional(String pattern) throws IOException {
        return is(m_lexer.peek(), pattern) ? m_lexer.next() : null;
    }

    private static boolean is(Token t, String pattern) {
        return (t.getKind() == Kind.WORD || t.getKind() == Kind.NUMBER) && t.getText().toUpperCase(Locale.ROOT).matches(pattern);
    }

    private static ParserException error(Token t) {
        // This stub's message names the text of the unexpected token, whereas a SableCC-generated
        // parser such as cb2xml's reports "[line,pos] expecting: " followed by the tokens it would
        // have accepted there.
        return new ParserException(t, "[" + t.getLine() + "," + t.getPos() + "] unexpected " + t.getText());
    }
}
