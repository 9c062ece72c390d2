/*
 * Stand-in for the cb2xml copybook parser library (not served by any registry), written from its
 * callers in the copybook plug-in: only the members they call.
 */
package net.sf.cb2xml;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.cb2xml.sablecc.analysis.DepthFirstAdapter;
import net.sf.cb2xml.sablecc.node.AAlphanumericLiteralLiteral;
import net.sf.cb2xml.sablecc.node.AItem;
import net.sf.cb2xml.sablecc.node.AOccursClauseClause;
import net.sf.cb2xml.sablecc.node.APictureClause;
import net.sf.cb2xml.sablecc.node.ARedefinesClauseClause;
import net.sf.cb2xml.sablecc.node.ASignClauseClause;
import net.sf.cb2xml.sablecc.node.AStandaloneItem;
import net.sf.cb2xml.sablecc.node.AUsageClauseClause;
import net.sf.cb2xml.sablecc.node.AValueClause;
import net.sf.cb2xml.sablecc.node.Start;
import net.sf.cb2xml.sablecc.node.Token;
import net.sf.cb2xml.sablecc.parser.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the XML of a parsed copybook: {@code <copybook filename>} holding nested {@code <item>}s
 * (nesting by level number; level 77 items at the top) with the attributes level, name (FILLER when
 * none), picture, usage (lower case, COMP-n as computational-n, national for PIC N), signed,
 * sign-position ("leading" or "trailing", plus " separate"), occurs, occurs-min, depending-on,
 * redefines, redefined="true" on the redefined item, value, and from the layout: position
 * (1-based), storage-length (of one occurrence) and display-length.
 */
public class CopyBookAnalyzer extends DepthFirstAdapter {

    private final Document m_document;
    private final Element m_root;
    private final Deque<Element> m_items = new ArrayDeque<>();
    private final Deque<Integer> m_levels = new ArrayDeque<>();
    private Element m_parent;
    private Element m_current;

    public CopyBookAnalyzer(String copyBookName, Parser parser) {
        try {
            m_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        m_root = m_document.createElement("copybook");
        if (copyBookName != null) {
            m_root.setAttribute("filename", copyBookName);
        }
        m_document.appendChild(m_root);
    }

    public Document getDocument() {
        return m_document;
    }

    @Override
    public void inAItem(AItem node) {
        startItem(node, Integer.parseInt(node.getNumberNot88().getText()));
    }

    @Override
    public void inAStandaloneItem(AStandaloneItem node) {
        // a record of its own: it ends every open group, and the next entry ends it
        m_items.clear();
        m_levels.clear();
        startItem(node, Integer.MAX_VALUE);
    }

    private void startItem(AItem node, int level) {
        while (!m_levels.isEmpty() && m_levels.peek() >= level) {
            m_levels.pop();
            m_items.pop();
        }
        m_parent = m_items.isEmpty() ? m_root : m_items.peek();
        checkForComments(node.getNumberNot88());
        m_current = m_document.createElement("item");
        m_current.setAttribute("level", String.format("%02d", Integer.parseInt(node.getNumberNot88().getText())));
        m_current.setAttribute("name", node.getDataNameOrFiller() == null ? "FILLER" : node.getDataNameOrFiller().getText());
        m_parent.appendChild(m_current);
        m_items.push(m_current);
        m_levels.push(level);
    }

    /** Writes the comment lines before the token into the document. */
    public void checkForComments(Token token) {
        if (token.getComment() != null) {
            String text = token.getComment().replaceAll("-(?=-)", "- ");
            m_parent.appendChild(m_document.createComment(text.endsWith("-") ? text + " " : text));
        }
    }

    protected String getPicture(APictureClause node) {
        return node.getPicture().getText();
    }

    @Override
    public void inAPictureClause(APictureClause node) {
        m_current.setAttribute("picture", getPicture(node));
    }

    @Override
    public void inAUsageClauseClause(AUsageClauseClause node) {
        String usage = node.getUsage().getText().toLowerCase(Locale.ROOT);
        if (usage.startsWith("comp") && !usage.startsWith("computational")) {
            usage = "computational" + usage.substring(4);
        }
        m_current.setAttribute("usage", usage);
    }

    @Override
    public void inASignClauseClause(ASignClauseClause node) {
        m_current.setAttribute("sign-position", node.getPosition().getText().toLowerCase(Locale.ROOT) + (node.getSeparate() == null ? "" : " separate"));
    }

    @Override
    public void inAOccursClauseClause(AOccursClauseClause node) {
        m_current.setAttribute("occurs", node.getMax().getText());
        if (node.getMin() != null) {
            m_current.setAttribute("occurs-min", node.getMin().getText());
        }
        if (node.getDependingOn() != null) {
            m_current.setAttribute("depending-on", node.getDependingOn().getText());
        }
    }

    @Override
    public void inARedefinesClauseClause(ARedefinesClauseClause node) {
        m_current.setAttribute("redefines", node.getDataName().getText());
        Element target = redefined(m_current);
        if (target != null) {
            target.setAttribute("redefined", "true");
        }
    }

    @Override
    public void outAValueClause(AValueClause node) {
        String text = node.getLiteral().getToken().getText();
        if (node.getLiteral() instanceof AAlphanumericLiteralLiteral) {
            String quote = text.substring(0, 1);
            text = text.substring(1, text.length() - 1).replace(quote + quote, quote);
        }
        m_current.setAttribute("value", text);
    }

    @Override
    public void outStart(Start node) {
        for (Element item : items(m_root)) {
            layout(item, 1);
        }
    }

    /** The earlier sibling that the item redefines, or null. */
    private static Element redefined(Element item) {
        for (Node n = item.getPreviousSibling(); n != null; n = n.getPreviousSibling()) {
            if (n instanceof Element && ((Element) n).getAttribute("name").equalsIgnoreCase(item.getAttribute("redefines"))) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Places the item at pos (at its redefined item's position if it redefines one); gives the bytes of all its occurrences. */
    private static int layout(Element item, int pos) {
        Element target = redefined(item);
        if (target != null && item.hasAttribute("redefines")) {
            pos = Integer.parseInt(target.getAttribute("position"));
        }
        item.setAttribute("position", Integer.toString(pos));
        List<Element> children = items(item);
        int length;
        if (children.isEmpty()) {
            length = elementaryLength(item);
        } else {
            int end = pos;
            for (Element child : children) {
                int span = layout(child, end);
                end = Math.max(end, Integer.parseInt(child.getAttribute("position")) + span);
            }
            length = end - pos;
            item.setAttribute("display-length", Integer.toString(length));
        }
        item.setAttribute("storage-length", Integer.toString(length));
        return length * (item.hasAttribute("occurs") ? Integer.parseInt(item.getAttribute("occurs")) : 1);
    }

    /**
     * The bytes of an elementary item: DISPLAY one a character (a separate sign adds one), NATIONAL
     * two, COMP/BINARY/COMP-4/COMP-5 2, 4 or 8 by digits, COMP-1 4, COMP-2 8, COMP-3 digits/2+1.
     */
    private static int elementaryLength(Element item) {
        String pic = item.getAttribute("picture").toUpperCase(Locale.ROOT);
        int display = 0;
        int digits = 0;
        for (int i = 0; i < pic.length(); i++) {
            char c = pic.charAt(i);
            int n = 1;
            if (i + 1 < pic.length() && pic.charAt(i + 1) == '(') {
                int close = pic.indexOf(')', i);
                n = Integer.parseInt(pic.substring(i + 2, close).trim());
                i = close;
            }
            digits += c == '9' ? n : 0;
            display += c == 'S' || c == 'V' || c == 'P' ? 0 : n;
        }
        if (pic.startsWith("S")) {
            item.setAttribute("signed", "true");
            display += item.getAttribute("sign-position").endsWith("separate") ? 1 : 0;
        }
        item.setAttribute("display-length", Integer.toString(display));
        if (!item.hasAttribute("usage") && pic.contains("N")) {
            // PIC N is national unless a usage says otherwise
            item.setAttribute("usage", "national");
        }
        switch (item.getAttribute("usage")) {
            case "computational-1":
                return 4;
            case "computational-2":
                return 8;
            case "binary":
            case "computational":
            case "computational-4":
            case "computational-5":
                return digits == 0 ? 0 : digits <= 4 ? 2 : digits <= 9 ? 4 : 8;
            case "packed-decimal":
            case "computational-3":
                return digits == 0 ? 0 : digits / 2 + 1;
            case "national":
                return 2 * display;
            default:
                return display;
        }
    }

    private static List<Element> items(Element parent) {
        List<Element> items = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                items.add((Element) n);
            }
        }
        return items;
    }
}
