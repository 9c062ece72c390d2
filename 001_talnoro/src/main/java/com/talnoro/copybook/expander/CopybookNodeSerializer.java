/*
 * Writes a tree of copybook message field nodes to bytes, and keeps counter fields in step with
 * the fields that reference them. The constructor reads encoding, text padding and truncation
 * settings from the expander properties. The instance is then passed as the IoContext to each
 * CobolType when it serialises or deserialises a value. compile walks the tree depth-first:
 * CobolType leaves are written through their type, tag-based leaves become padded placeholders,
 * and trailing byte-array or string leaves are written raw. setDependsOns counts how many nodes
 * name each positioned field as their depends-on position, and writes that count into the field.
 */
package com.talnoro.copybook.expander;

import com.talnoro.a3.a3GUI.MessageFieldNodePath;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.MessageFieldNodes;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.copybook.types.CobolImplType;
import com.talnoro.copybook.types.CobolType;
import com.talnoro.copybook.types.MetaSubType;
import com.talnoro.copybook.types.NCopiesOf;
import com.talnoro.fieldactions.FieldAction;
import com.talnoro.tags.TagUtils;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.TypeImplementation;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

class CopybookNodeSerializer implements CobolType.IoContext {
    private final FieldExpanderProperties m_properties;
    private final Charset m_charset;
    private final char m_textPaddingChar;
    private final boolean m_truncate;
    private final boolean m_ebcdic;

    CopybookNodeSerializer(FieldExpanderProperties properties) {
        m_properties = properties;
        // Charset.forName throws when the encoding property is null or names an unknown charset,
        // so a bad encoding fails at construction rather than during compile.
        m_charset = Charset.forName(m_properties.get("copybook.encoding")); //$NON-NLS-1$
        m_textPaddingChar = getTextPaddingChar(m_charset, m_properties.get("copybook.padding.text")); //$NON-NLS-1$
        m_truncate = Boolean.parseBoolean(m_properties.get("copybook.truncate")); //$NON-NLS-1$
        m_ebcdic = CobolType.IoContext.isEbcdic(m_charset);
    }

    /**
     * Recurses into message children and appends every leaf's bytes to the same stream in child
     * order, so the output layout follows the tree order exactly.
     */
    void compile(OutputStream buff, MessageFieldNode parent, CollapseSettings settings) throws GHException, IOException {
        // Once a leaf whose type is not a CobolType is met, this stays true for the rest of this
        // parent's children. Every later child then has to be a byte-array or string leaf, or the
        // AssertionError is thrown. The flag is local, so each nested parent starts over.
        boolean trailersOnly = false;
        for (MessageFieldNode node : parent.getChildren()) {
            if (!trailersOnly && node.isMessage()) {
                compile(buff, node, settings);
            } else {
                TypeImplementation implementation = node.getType().getImplementation();

                // Chooses between the node's value and its expression. Values are written whatever
                // their field action, but expressions are only written when the primary action is
                // a literal.
                boolean fromValue = settings.isGetValue();
                String expression = node.getExpression(fromValue);

                if (!trailersOnly && implementation instanceof CobolType) {
                    if (fromValue || CobolImplType.isLiteral(node.getPrimaryAction(), expression)) {
                        try {
                            String metaType = MessageFieldNodes.getMetaType(node);
                            ((CobolType) implementation).serialise(buff, metaType, expression, this);
                        } catch (GHException e) {
                            // Rewraps the failure with the node's display path and type so the
                            // message identifies the field; the original exception is kept as the
                            // cause.
                            throw new GHException(MessageFormat.format("Failed to serialize {0}({1}), {2}", MessageFieldNodePath.getDisplayPath(node), node.getType(), e.getMessage()), e);
                        }
                    } else {
                        // It does not have a Literal field action.
                        // Anything that is not a literal field action is assumed to be tag data, which
                        // cannot be serialised without its actual value, so a padded placeholder is written instead.

                        buff.write(serialiseTagExpression(node, expression, getCharset()));
                    }
                } else {
                    trailersOnly = true;

                    if (node.getType() == NativeTypes.BYTE_ARRAY.getInstance()) {
                        if (fromValue || CobolImplType.isLiteral(node.getPrimaryAction(), expression)) {
                            // being a byte array we expect the data to be in hex format
                            buff.write(GeneralUtils.convertHexStringToBytes(expression));
                        } else {
                            // A byte-array trailer whose expression is not a literal contributes
                            // one zero byte instead of its data.
                            buff.write(0);
                        }
                    } else if (node.getType() == NativeTypes.STRING.getInstance()) {
                        // Write out the data using the configured charset.
                        buff.write(expression.getBytes(getCharset()));
                    } else {
                        throw new AssertionError(String.format("Unknown type of copybook leaf node: %s", implementation.getClass().getName())); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    /**
     * Depth-first walk that fills lookup from FIELDPOSITION metadata and gives each positioned
     * leaf a counter. A DEPENDSPOSITION is resolved only against positions already recorded, so a
     * reference to a field appearing later in the walk is logged and skipped. A message node's own
     * reference is checked after its children have been walked. A duplicate position replaces the
     * lookup entry, but the earlier node keeps its own counter.
     */
    private void setDependsOns(MessageFieldNode parent, Map<String, MessageFieldNode> lookup, Map<MessageFieldNode, AtomicInteger> counters) throws GHException {
        for (MessageFieldNode node : parent.getChildren()) {
            String metaType = MessageFieldNodes.getMetaType(node);
            if (node.isMessage()) {
                setDependsOns(node, lookup, counters);
            } else {
                String position = MetaSubType.FIELDPOSITION.getMetaTypeData(metaType);
                if (position != null) {
                    lookup.put(position, node);
                    // Every positioned field starts at zero, so a field nobody references still
                    // has a count of 0 written back.
                    counters.put(node, new AtomicInteger());
                }
            }
            String nodeRef = MetaSubType.DEPENDSPOSITION.getMetaTypeData(metaType);
            if (nodeRef == null) {
                continue;
            }
            MessageFieldNode counter = lookup.get(nodeRef);
            if (counter == null) {
                Logger.getLogger(CopybookNodeSerializer.class.getName()).log(Level.WARNING, "No node found for pos " + nodeRef);
                continue;
            }
            // Safe lookup: lookup and counters are filled together, so any node found by position
            // has a counter.
            counters.get(counter).incrementAndGet();
        }
    }

    /**
     * @return the charset
     */
    @Override
    public Charset getCharset() {
        return m_charset;
    }

    /**
     * @return the textPaddingChar
     */
    @Override
    public char getTextPadChar() {
        return m_textPaddingChar;
    }

    /**
     * @return the truncate
     */
    @Override
    public boolean isTruncate() {
        return m_truncate;
    }

    /**
     * @return the ebcdic
     */
    @Override
    public boolean isEbcdic() {
        return m_ebcdic;
    }

    /**
     * Examples: null or "" gives a space, and "*" gives '*'. "20" is parsed as the hex byte 0x20,
     * and "0x20" has its prefix stripped first. A four-character string without the prefix, such
     * as "1234", parses to 0x1234, and the mask keeps 0x34. Lengths 3 and above 4 throw, and
     * non-hex digits throw NumberFormatException. The byte is then decoded in the configured
     * charset.
     */
    private static char getTextPaddingChar(Charset encoding, String textPadding) {
        if (textPadding == null) {
            textPadding = ""; //$NON-NLS-1$
        }
        switch (textPadding.length()) {
            case 0:
                return (' ');
            case 1:
                return (textPadding.charAt(0));
            case 2:
                break;
            case 4:
                if (textPadding.toLowerCase().startsWith("0x")) {
                    textPadding = textPadding.substring(2);
                }
                break;

            default:
                throw new IllegalArgumentException("Text padding character was not recognized: " + textPadding); //$NON-NLS-1$
        }

        return new String(new byte[] { (byte) (Integer.parseInt(textPadding, 16) & 0xFF) }, encoding).charAt(0);
    }

    /**
     * Uses a fresh lookup for each call and an IdentityHashMap, so nodes that compare equal still
     * keep separate counts. Each counter is updated on its own, so iteration order does not
     * matter.
     */
    void setDependsOns(MessageFieldNode node, boolean setValue) throws GHException {
        Map<MessageFieldNode, AtomicInteger> counters = new IdentityHashMap<>();
        setDependsOns(node, new HashMap<String, MessageFieldNode>(), counters);
        for (Map.Entry<MessageFieldNode, AtomicInteger> e : counters.entrySet()) {
            MessageFieldNode counter = e.getKey();
            // The decimal count is passed through the round trip below, so it takes the form the
            // counter's type would produce. A non-literal primary action leaves the plain decimal
            // string.
            String count = normalizeExpression(counter, counter.getPrimaryAction(), String.valueOf(e.getValue().get()));
            // The expression is always replaced; the value only when setValue is true.
            counter.setExpression(count, counter.getType());
            if (setValue) {
                counter.setValue(count, counter.getType());
            }
        }
    }

    /**
     * Normalize the input expression using the node's type using serialisation
     * and deserialisation techniques.
     */
    public String normalizeExpression(MessageFieldNode node, FieldAction action, String expression) {
        if (!CobolImplType.isLiteral(action, expression)) {
            // only process literal fields
            return expression;
        }
        // The node's type implementation is cast to CobolType, so a node with any other
        // implementation fails here.
        return normalizeExpression((CobolType) node.getType().getImplementation(), MessageFieldNodes.getMetaType(node), expression);
    }

    /**
     * Round-trips the expression through the type's byte form. A GHException returns the input
     * unchanged. IOException is not expected from a ByteArrayOutputStream, so it becomes an
     * AssertionError.
     */
    private String normalizeExpression(CobolType type, String metaType, String expression) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            type.serialise(os, metaType, expression, this);
            return type.deserialise(metaType, os.toByteArray(), this);
        } catch (GHException e) {
            return expression; // fail silently
        } catch (IOException e) {
            throw new AssertionError();
        }
    }

    /**
     * Keeps the field at its stored length. For example, with STORELEN 20 and a value that is not
     * just a tag, "%%unsupported%%" (15 chars) gets 5 spaces appended before encoding.
     */
    private static byte[] serialiseTagExpression(MessageFieldNode node, String value, Charset charset) throws GHException {
        StringBuilder buff = new StringBuilder();

        // only a pure tag expression is kept, anything else becomes a placeholder
        if (TagUtils.isOnlyTag(value)) {
            buff.append(value);
        } else {
            buff.append("%%unsupported%%");
        }

        int paddingLength = MetaSubType.STORELEN.parseInt(MessageFieldNodes.getMetaType(node)) - buff.length();
        buff.append(new NCopiesOf(paddingLength, ' '));

        return GeneralUtils.convertStringToBytes(buff.toString(), charset);
    }

    @Override
    public int getSchemeVersion() {
        // Read from the properties, with 1 used when the scheme version is not set.
        return m_properties.get(CopybookByteArrayFieldExpander.SCHEME_VERSION_PREF.getId(), 1);
    }

}
