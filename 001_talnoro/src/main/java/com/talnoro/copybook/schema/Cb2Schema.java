/*
 * Turns preprocessed copybook text into a Schema in four steps. The sablecc lexer and parser build
 * an AST. ErasePictureClauseFromGroups strips picture and usage clauses from any item that has
 * subordinate items carrying a picture. A customized CopyBookAnalyzer then produces a cb2xml DOM,
 * with repeated picture characters shrunk and only some VALUE literals kept. Finally, the
 * redefines stylesheet is applied repeatedly and the schema stylesheet, given the namespace and
 * schema name as parameters, produces text that SchemaSourceUtils loads. All members are static,
 * and the visitor class keeps its own per-walk state.
 */
package com.talnoro.copybook.schema;

import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaSourceUtils;
import com.talnoro.utils.GeneralUtils;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.LinkedList;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.cb2xml.CopyBookAnalyzer;
import net.sf.cb2xml.DebugLexer;
import net.sf.cb2xml.sablecc.analysis.DepthFirstAdapter;
import net.sf.cb2xml.sablecc.lexer.Lexer;
import net.sf.cb2xml.sablecc.node.AAlphanumericLiteralLiteral;
import net.sf.cb2xml.sablecc.node.AItem;
import net.sf.cb2xml.sablecc.node.ANumberLiteral;
import net.sf.cb2xml.sablecc.node.ANumericLiteralLiteral;
import net.sf.cb2xml.sablecc.node.APictureClause;
import net.sf.cb2xml.sablecc.node.APictureClauseClause;
import net.sf.cb2xml.sablecc.node.ASequenceClauseSequence;
import net.sf.cb2xml.sablecc.node.ASingleClauseSequence;
import net.sf.cb2xml.sablecc.node.AUsageClauseClause;
import net.sf.cb2xml.sablecc.node.AValueClause;
import net.sf.cb2xml.sablecc.node.PClause;
import net.sf.cb2xml.sablecc.node.PClauseSequence;
import net.sf.cb2xml.sablecc.node.PLiteral;
import net.sf.cb2xml.sablecc.node.Start;
import net.sf.cb2xml.sablecc.node.Token;
import net.sf.cb2xml.sablecc.parser.Parser;
import net.sf.cb2xml.sablecc.parser.ParserException;

import org.w3c.dom.Document;

/**
 * Converter of Cobol copy books into schemas.
 * <p>
 * After parsing, the AST is walked so that picture and usage clauses on group
 * level items are cleared before the copybook is analysed.
 */
public class Cb2Schema {
    /**
     * Collapses runs of equal characters into the shortest picture form, with explicit counts
     * merged into the run. For example, "X(5)X" gives X, then "(5)" adds 4 for a run of 5, then X
     * makes 6, so the result is "X(6)". "99V99" stays "99V99". The picture must be non-empty, or
     * charAt(0) throws. A count inside parentheses must be a decimal integer followed by ')'.
     */
    static String shrinkPicture(final String picture) {
        StringBuilder b = new StringBuilder(picture.length());
        char last = picture.charAt(0);
        int length = 1;

        for (int i = 1; i < picture.length(); i++) {
            char cs = picture.charAt(i);
            if (last == cs) {
                length++;
            } else if ('(' == cs) {
                // A parenthesised count extends the current run by count minus one, because one
                // occurrence was already counted. The index then jumps past ')', so the next
                // character is compared with the same last character.
                int indexOf = picture.indexOf(')', i + 1);
                length += Integer.parseInt(picture.substring(i + 1, indexOf)) - 1;
                i = indexOf;
                continue;
            } else {
                flush(b, last, length);
                last = cs;
                length = 1;
            }
        }

        flush(b, last, length);
        return b.toString();
    }

    /**
     * Writes one run: a single character for length 1, a doubled character for length 2, and
     * char(n) for longer runs, so 3 X's become "X(3)". A length below 1 writes nothing.
     */
    private static void flush(StringBuilder b, char last, int length) {
        if (length < 1) {
            return;
        }

        b.append(last);

        if (length == 2) {
            b.append(last);
        } else if (length > 2) {
            b.append('(');
            b.append(length);
            b.append(')');
        }
    }

    /**
     * AST visitor that keeps a stack of the currently open items ordered by rising level number.
     * Given "01 A PIC X(10)." followed by "05 B PIC X(5).", A is still on the stack when B
     * arrives. B has a picture, so A loses its PIC and USAGE clauses.
     */
    private static final class ErasePictureClauseFromGroups extends DepthFirstAdapter {
        /**
         * Open ancestors of the item being visited. The deepest one is last.
         */
        LinkedList<AItem> items = new LinkedList<>();
        /**
         * Scratch flag set by caseAPictureClauseClause and reset by hasPictureClause before each
         * check.
         */
        boolean hasPicture = false;

        @Override
        public void caseAItem(AItem node) {
            int nextLevel = getLevel(node);
            AItem last;
            // Pops every open item whose level is equal to or deeper than the new item's level,
            // since those items have ended. The new item's parent, if any, is left last.
            while ((last = this.items.peekLast()) != null) {
                if (nextLevel <= getLevel(last)) {
                    this.items.removeLast();
                } else {
                    break;
                }
            }
            // Only a pictured item with at least one open ancestor triggers the erasure. Every
            // pictured ancestor on the stack is stripped, not just the direct parent.
            if (last != null && hasPictureClause(node)) {
                for (AItem item : this.items) {
                    if (hasPictureClause(item)) {
                        removePictureAndUsageClause(item);
                    }
                }
            }

            this.items.addLast(node);

            // Continues the normal depth-first walk into the item's children and clauses.
            super.caseAItem(node);
        }

        @Override
        public void caseAPictureClauseClause(APictureClauseClause node) {
            this.hasPicture  = true;
        }

        /**
         * Removing the first clause changes the head of the chain, so the new head is written
         * back. The new head is null when every clause was PIC or USAGE.
         */
        private void removePictureAndUsageClause(AItem item) {
            PClauseSequence clauseSequence = item.getClauseSequence();
            if (clauseSequence == null) {
                // no clauses? nothing to worry about then.
                return;
            }

            PClauseSequence removed = removePictureClause(clauseSequence);

            if (clauseSequence != removed) {
                item.setClauseSequence(removed);
            }
        }

        /**
         * Walks the linked chain of clauses recursively and returns its new head. A sequence node
         * holds one clause plus the rest of the chain; a single node holds the last clause. For
         * the chain [VALUE, PIC, USAGE], the result is the VALUE node with its tail set to null.
         */
        private PClauseSequence removePictureClause(PClauseSequence clauseSequence) {
            if (clauseSequence instanceof ASequenceClauseSequence) {
                ASequenceClauseSequence seq = (ASequenceClauseSequence) clauseSequence;
                PClause clause = seq.getClause();
                PClauseSequence sequence = seq.getClauseSequence();

                if (clause instanceof APictureClauseClause || clause instanceof AUsageClauseClause) {
                    // do not return the clause.
                    return removePictureClause(sequence);

                } else {
                    // A kept clause stays at the head, and the filtered remainder of the chain is
                    // reattached under it.
                    PClauseSequence removed = removePictureClause(sequence);

                    if (clauseSequence != removed) {
                        seq.setClauseSequence(removed);
                    }
                }

            } else if (clauseSequence instanceof ASingleClauseSequence) {
                ASingleClauseSequence seq = (ASingleClauseSequence) clauseSequence;
                PClause clause = seq.getClause();

                if (clause instanceof APictureClauseClause || clause instanceof AUsageClauseClause) {
                    return null;
                }
            }

            return clauseSequence;
        }

        /**
         * Reuses this visitor on the clause subtree alone. The flag is cleared first so an earlier
         * result cannot leak in.
         */
        private boolean hasPictureClause(AItem node) {
            PClauseSequence clauseSequence = node.getClauseSequence();
            if (clauseSequence == null) {
                return false;
            }

            this.hasPicture = false;
            clauseSequence.apply(this);
            return this.hasPicture;
        }

        private int getLevel(AItem item) {
            // Level numbers are parsed as decimal text, so a non-numeric level throws
            // NumberFormatException.
            return Integer.parseInt(item.getNumberNot88().getText());
        }
    }

    /** this template resolves redefined elements in the cb2xml xml format */
    private static final URL REDEFINES_XSLT = GeneralUtils.getResourceURL("com.talnoro.copybook", "xslt/CB_Redefines.xsl");

    /** this template converts the cb2xml xml format into a schema */
    private static final URL SCHEMA_XSLT = GeneralUtils.getResourceURL("com.talnoro.copybook", "xslt/CB_Schema.xsl");

    /**
     * Output indentation passed to every XslTransform call in this class.
     */
    private static final int INDENT = 3;


    /**
     * Lexes, parses, erases group pictures, and runs the analyzer over the AST, returning the DOM
     * that the analyzer builds. When debug is true, a DebugLexer is used in place of the plain
     * Lexer.
     */
    public static Document convert(String preprocessedCopybook, String documentName, boolean debug) throws Exception {
        // The reader allows up to 1000 characters of pushback for the lexer.
        PushbackReader pbr = new PushbackReader(new StringReader(preprocessedCopybook), 1000);

        // Set up the lexer
        Lexer l;
        if (debug) {
            l = new DebugLexer(pbr);
        } else {
            l = new Lexer(pbr);
        }

        // Set up the parser.
        Parser parser = new Parser(l);

        // Get the object tree.
        Start ast = parser.parse();

        // Must run before the analyzer walks the tree, so that group items reach it with no
        // picture or usage.
        ast.apply(new ErasePictureClauseFromGroups());

        CopyBookAnalyzer copyBookAnalyzer = new CopyBookAnalyzer(documentName, null) {
            public void checkForComments(Token token) {
                // comments are ignored
            }

            @Override
            protected String getPicture(APictureClause node) {
                // Each picture string from the analyzer passes through shrinkPicture, so "XXX" is
                // recorded as "X(3)".
                return Cb2Schema.shrinkPicture(super.getPicture(node));
            }

            @Override
            public void outAValueClause(AValueClause node) {
                // Only alphanumeric, number and numeric literals reach the analyzer's value
                // handling. Any other VALUE literal is dropped without error.
                PLiteral l = node.getLiteral();
                if (l instanceof AAlphanumericLiteralLiteral
                        || l instanceof ANumberLiteral
                        || l instanceof ANumericLiteralLiteral) {
                    super.outAValueClause(node);
                }
                // Ignore all other literals
                return;
            }
        };
        ast.apply(copyBookAnalyzer);

        return copyBookAnalyzer.getDocument();
    }

    /**
     * Converts the copybook to a DOM and, in debug mode, prints that DOM to standard output. It
     * then resolves redefines and applies the schema stylesheet with the namespace and name
     * parameters. The resulting text is loaded as a Schema.
     */
    static Schema createSchema(String preProcessed, String nameSpace, String schemaName, boolean debug) throws ParserException, Exception {
        Writer resultWriter = new StringWriter();

        Document document = convert(preProcessed, schemaName, debug);

        if (debug) {
            XslTransform.transformXml(new DOMSource(document), null, null, new StreamResult(System.out), INDENT);
        }

        // The schema stylesheet reads the text produced by the redefines passes, not the original
        // DOM.
        StreamSource streamSource = new StreamSource(new StringReader(preprocessRedefines(document)));

        XslTransform.transformXml(streamSource, new StreamSource(SCHEMA_XSLT.toExternalForm()), setParameters(nameSpace, schemaName), new StreamResult(resultWriter), INDENT);

        return SchemaSourceUtils.loadSchema(new StringReader(resultWriter.toString()));
    }

    /**
     * Builds the set of parameters to be used in the  transformation and adds the entries
     * only for those parameters that has a not null value.
     *
     * @param nameSpace the namespace.
     * @param schemaName  the schema name.
     * @return the parameters, or null if there are none
     */
    private static String[][] setParameters(String nameSpace, String schemaName){
        // When both values are non-null, row 0 holds namespaceCB and row 1 holds schemaName. When
        // only schemaName is given, it lands in row 0 through nparams-1. When neither is given,
        // the result is null.
        String[][] parameters=null;
        int nparams=0;

        if (nameSpace!=null) nparams++;
        if (schemaName!=null) nparams++;
        if (nparams>0) parameters = new String[nparams][2];

        if (nameSpace!=null){
            parameters[0][0]="namespaceCB"; //$NON-NLS-1$
            parameters[0][1]=nameSpace;
        }

        if (schemaName!=null){
            parameters[nparams-1][0]="schemaName"; //$NON-NLS-1$
            parameters[nparams-1][1] = schemaName;
        }

        return parameters;
    }

    /**
     * Each pass reads the previous pass's output. The loop stops early once the marker string
     * redefined="true" no longer appears. After five passes, the last output is returned even if
     * the marker remains. The loop body always runs at least once, so the result is never the
     * initial null.
     */
    private static String preprocessRedefines(Document document) throws IOException, TransformerException {
        String toStream = null;

        // Run the redefines transformation until no more redefined elements
        // are found in the document, at most five times.
        Source source = new DOMSource(document);

        int max = 5;
        for (int i = 0; i < max; i++) {
            Writer xmlWriter = new StringWriter();
            XslTransform.transformXml(source, new StreamSource(REDEFINES_XSLT.toExternalForm()), null, new StreamResult(xmlWriter), INDENT);

            toStream = xmlWriter.toString();

            int indexOfRedefined = toStream.indexOf("redefined=\"true\"");
            if (indexOfRedefined == -1) {
                // ok, complete!
                break;
            }

            source = new StreamSource(new StringReader(toStream));
        }

        return toStream;
    }

    /**
     * Only static members are offered, so no instances exist.
     */
    private Cb2Schema() {
        // this space intentionally blank
    }
}
