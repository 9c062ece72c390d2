package com.talnoro.copybook.expander;

import com.talnoro.a3.a3GUI.MessageFieldNodePath;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.MessageFieldNodes;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.copybook.types.CobolType;
import com.talnoro.copybook.types.MetaSubType;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.schema.mapping.PathResolver;
import com.talnoro.tags.TagUtils;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.TypeImplementation;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a record's bytes into the field tree the workbench built from the copybook schema, and
 * writes the tree back through CopybookNodeSerializer. The fields lie one after the other in tree
 * order, as compile writes them.
 */
public class CopybookByteArrayFieldExpander implements FieldExpander {

    public static final PreferencePlugin ENCODING_PREF = new PreferencePlugin("copybook.encoding", "Cp037"); //$NON-NLS-1$ //$NON-NLS-2$
    public static final PreferencePlugin TRUNCATE_PREF = new PreferencePlugin("copybook.truncate", "false"); //$NON-NLS-1$ //$NON-NLS-2$
    /** Empty pads with a space in every encoding. */
    public static final PreferencePlugin TEXTPADDING_PREF = new PreferencePlugin("copybook.padding.text", ""); //$NON-NLS-1$ //$NON-NLS-2$
    /** The version properties are stamped with when they are made; properties without it read as 1. */
    public static final PreferencePlugin SCHEME_VERSION_PREF = new PreferencePlugin("copybook.scheme.version", "2"); //$NON-NLS-1$ //$NON-NLS-2$

    private final FieldExpanderProperties m_properties;

    public CopybookByteArrayFieldExpander(FieldExpanderProperties properties) {
        m_properties = properties;
    }

    @Override
    public void expand(MessageFieldNode root, byte[] message, boolean setValue) throws GHException {
        checkLoaded(root);
        Reader reader = new Reader(message, new CopybookNodeSerializer(m_properties), setValue);
        reader.read(root);
        if (reader.m_pos < message.length) {
            throw new GHException(MessageFormat.format(GHMessages.CopybookByteArrayFieldExpander_msgLongerThanExpectedException, message.length, reader.m_pos));
        }
    }

    @Override
    public byte[] collapse(MessageFieldNode root, CollapseSettings settings) throws GHException {
        checkLoaded(root);
        CopybookNodeSerializer serializer = new CopybookNodeSerializer(m_properties);
        serializer.setDependsOns(root, settings.isGetValue());
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        try {
            serializer.compile(buff, root, settings);
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not throw IOException.
            throw new AssertionError(e);
        }
        return buff.toByteArray();
    }

    @Override
    public PathResolver<?> getPathResolver(MessageFieldNode root) {
        return new ChoicesOnlyPathResolver(root);
    }

    private static void checkLoaded(MessageFieldNode root) throws GHException {
        if (root == null || root.getChildCount() == 0) {
            throw new GHException(MessageFormat.format(GHMessages.CopybookByteArrayFieldExpander_copybookSchemaNotBeenLoadedException, root == null ? "" : root.getName())); //$NON-NLS-1$
        }
    }

    /** Walks the tree depth first, taking each field's bytes from the current position. */
    private static final class Reader {
        private final byte[] m_data;
        private final CopybookNodeSerializer m_ctx;
        private final boolean m_setValue;
        private final byte[] m_tagMarker;
        /** The fields read so far by FIELDPOSITION, for the DEPENDING ON counters. */
        private final Map<String, MessageFieldNode> m_positions = new HashMap<>();
        private int m_pos;

        Reader(byte[] data, CopybookNodeSerializer ctx, boolean setValue) {
            m_data = data;
            m_ctx = ctx;
            m_setValue = setValue;
            m_tagMarker = "%%".getBytes(ctx.getCharset()); //$NON-NLS-1$
        }

        /** As in compile, after the first leaf that is not a CobolType the siblings are trailers. */
        void read(MessageFieldNode parent) throws GHException {
            boolean trailer = false;
            for (MessageFieldNode node : parent.getChildren()) {
                String metaType = MessageFieldNodes.getMetaType(node);
                if (!trailer && isBeyondDependsOnCount(node, metaType)) {
                    node.remove();
                } else if (!trailer && node.isMessage()) {
                    read(node);
                } else {
                    TypeImplementation implementation = node.getType().getImplementation();
                    String value;
                    if (!trailer && implementation instanceof CobolType) {
                        value = readField(node, (CobolType) implementation, metaType);
                        String position = MetaSubType.FIELDPOSITION.getMetaTypeData(metaType);
                        if (position != null) {
                            m_positions.put(position, node);
                        }
                    } else {
                        // A trailing byte array (as hex) or string takes the rest of the record.
                        trailer = true;
                        byte[] rest = Arrays.copyOfRange(m_data, m_pos, m_data.length);
                        m_pos = m_data.length;
                        if (node.getType() == NativeTypes.BYTE_ARRAY.getInstance()) {
                            value = GeneralUtils.convertBytesToHexString(rest);
                        } else if (node.getType() == NativeTypes.STRING.getInstance()) {
                            value = GeneralUtils.convertBytesToString(rest, m_ctx.getCharset());
                        } else {
                            throw new AssertionError(String.format("Unknown type of copybook leaf node: %s", node.getType())); //$NON-NLS-1$
                        }
                    }
                    node.setExpression(value, node.getType());
                    if (m_setValue) {
                        node.setValue(value, node.getType());
                    }
                }
            }
        }

        /**
         * OCCURS DEPENDING ON: an occurrence whose number among its same-named siblings exceeds the
         * counter's value is dropped. A counter not read yet, blank or not a number counts 0.
         */
        private boolean isBeyondDependsOnCount(MessageFieldNode node, String metaType) {
            String counterPosition = MetaSubType.DEPENDSPOSITION.getMetaTypeData(metaType);
            if (counterPosition == null || counterPosition.trim().length() == 0) {
                return false;
            }
            int occurrence = 0;
            for (MessageFieldNode sibling : node.getParent().getChildren()) {
                if (sibling.getName().equals(node.getName())) {
                    occurrence++;
                }
                if (sibling == node) {
                    break;
                }
            }
            int count = 0;
            MessageFieldNode counter = m_positions.get(counterPosition);
            if (counter != null && counter.getExpression() != null) {
                try {
                    count = Integer.parseInt(counter.getExpression().trim());
                } catch (NumberFormatException e) {
                    count = 0;
                }
            }
            return occurrence > count;
        }

        private String readField(MessageFieldNode node, CobolType type, String metaType) throws GHException {
            int length = MetaSubType.STORELEN.parseInt(metaType);
            String tag = readTag(length);
            if (tag != null) {
                return tag;
            }
            if (m_pos + length > m_data.length) {
                throw new GHException(MessageFormat.format(GHMessages.CobolType_msgLengthShortedThanExpectedException, m_data.length, m_pos + length));
            }
            byte[] bytes = Arrays.copyOfRange(m_data, m_pos, m_pos + length);
            m_pos += length;
            try {
                return type.deserialise(metaType, bytes, m_ctx);
            } catch (GHException e) {
                throw new GHException(MessageFormat.format("Failed to deserialize {0}({1}), {2}", MessageFieldNodePath.getDisplayPath(node), node.getType(), e.getMessage()), e); //$NON-NLS-1$
            }
        }

        /**
         * A tag reference written by collapse: the tag at the field's start, then spaces up to
         * STORELEN. A longer tag keeps its whole length and moves the later fields on.
         */
        private String readTag(int length) {
            int tagLength = ByteArrayTagUtils.lengthOfEndOfTagRef(m_data, m_pos, m_data.length - m_pos, m_tagMarker, 1);
            int end = m_pos + Math.max(length, tagLength);
            if (tagLength <= m_tagMarker.length * 2 || end > m_data.length) {
                return null;
            }
            String tag = GeneralUtils.convertBytesToString(Arrays.copyOfRange(m_data, m_pos, m_pos + tagLength), m_ctx.getCharset());
            String padding = GeneralUtils.convertBytesToString(Arrays.copyOfRange(m_data, m_pos + tagLength, end), m_ctx.getCharset());
            if (!TagUtils.isOnlyTag(tag) || padding.trim().length() != 0) {
                return null;
            }
            m_pos = end;
            return tag;
        }
    }
}
