/*
 * Drives the copybook field expander registered by the plug-in through expand and collapse round
 * trips on trees built from inline copybooks. The tests cover each usage in ASCII and EBCDIC,
 * OCCURS DEPENDING ON, REDEFINES choices, tag references, record length errors, trailing fields,
 * overflow, truncation and padding. Each test builds its own trees and expanders from the
 * properties it needs.
 */
package com.talnoro.copybook.expander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.MessageFieldNodes;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.plugins.A3PluginLoader;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.copybook.schema.CopybookSchemaSourceTemplate;
import com.talnoro.fieldactions.value.value.ValueAction;
import com.talnoro.schema.mapping.PathResolver;
import com.talnoro.type.NativeTypes;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The plug-in's registered field expander expands and collapses copybook records. */
public class CopybookByteArrayFieldExpanderTest {

    private static FieldExpanderPlugin s_plugin;

    @BeforeClass
    public static void loadPlugin() throws Exception {
        // Loads the plug-in once for the class and takes the field expander by its extension id.
        s_plugin = (FieldExpanderPlugin) A3PluginLoader.load("com.talnoro.copybook.CopybookPlugin").get("copybook.fieldexpander.plugin");
    }

    private static MessageFieldNode tree(String copybook, PathResolver<?> chosen) throws Exception {
        SimpleXMLConfig config = new SimpleXMLConfig();
        config.set("FileType", "Inline");
        config.set("InlineSource", copybook);
        // The resolver passed as chosen picks which REDEFINES option the tree holds. Null keeps
        // the first, redefined field.
        return MessageFieldNodes.createTree(new CopybookSchemaSourceTemplate().create(config, null, null).refresh(null), null, chosen);
    }

    /** Properties as the workbench makes them (stamped by the factory), then the given settings. */
    private static FieldExpander expander(String... keyValues) {
        FieldExpanderProperties properties = new FieldExpanderProperties();
        // The factory runs on empty properties, so it stamps scheme version 2 and the workbench
        // defaults. The expander keeps this same map, so the settings put afterwards still take
        // effect.
        FieldExpander expander = s_plugin.getFactory().createFieldExpander(properties);
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.put(keyValues[i], keyValues[i + 1]);
        }
        return expander;
    }

    /**
     * Depth first, so the first node with the name wins, for instance the first of several ITEM
     * occurrences.
     */
    private static MessageFieldNode find(MessageFieldNode node, String name) {
        if (node.getName().equals(name)) {
            return node;
        }
        for (MessageFieldNode child : node.getChildren()) {
            MessageFieldNode found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Expand sets only expressions here (setValue false), and collapse writes those expressions
     * back, so an unchanged hex string proves a lossless round trip.
     */
    private static String expandCollapse(FieldExpander expander, MessageFieldNode tree, String hex) throws GHException {
        expander.expand(tree, GeneralUtils.convertHexStringToBytes(hex), false);
        return GeneralUtils.convertBytesToHexString(expander.collapse(tree, new CollapseSettings(false)));
    }

    private static void assertValues(MessageFieldNode tree, String... nameValues) {
        for (int i = 0; i < nameValues.length; i += 2) {
            assertEquals(nameValues[i], nameValues[i + 1], find(tree, nameValues[i]).getExpression());
        }
    }

    /**
     * One field per usage, so one record covers zoned, sign separate, binary, float, packed and
     * national fields.
     */
    private static final String EVERY_USAGE = "01 REC.\n"
            + " 05 ID PIC 9(4).\n"
            + " 05 NAME PIC X(5).\n"
            + " 05 AMT PIC S9(3)V99.\n"
            + " 05 ADJ PIC S9(3) SIGN LEADING SEPARATE.\n"
            + " 05 CNT PIC 9(4) COMP.\n"
            + " 05 PTS PIC S9(4) BINARY.\n"
            + " 05 BON PIC 9(4) COMP-4.\n"
            + " 05 RATE COMP-1.\n"
            + " 05 SCORE COMP-2.\n"
            + " 05 BAL PIC S9(3)V99 COMP-3.\n"
            + " 05 TAX PIC 9(3) PACKED-DECIMAL.\n"
            + " 05 NICK PIC N(2).\n";

    @Test
    public void everyUsageExpandsAndCollapsesToTheSameBytesInAsciiAndEbcdic() throws Exception {
        String[] values = { "ID", "42", "NAME", "AB", "AMT", "-12.34", "ADJ", "-7", "CNT", "300", "PTS", "-2", "BON", "9",
                "RATE", "1.5", "SCORE", "-0.25", "BAL", "-12.34", "TAX", "5", "NICK", "Hi" };
        // ASCII: zoned sign in the zone nybble (7 = negative), binary little-endian (scheme version 2), IEEE floats.
        String ascii = "30303432" + "4142202020" + "3031323374" + "2D303037" + "2C01" + "FEFF" + "0900"
                + "0000C03F" + "000000000000D0BF" + "01234D" + "005F" + "48006900";
        MessageFieldNode tree = tree(EVERY_USAGE, null);
        // Each encoding gets a fresh tree, so values from the first expand cannot leak into the
        // second.
        assertEquals(ascii, expandCollapse(expander("copybook.encoding", "ISO-8859-1"), tree, ascii));
        assertValues(tree, values);

        // EBCDIC from the preference defaults (Cp037): big-endian, IBM hexadecimal floats.
        String ebcdic = "F0F0F4F2" + "C1C2404040" + "F0F1F2F3D4" + "60F0F0F7" + "012C" + "FFFE" + "0009"
                + "41180000" + "C040000000000000" + "01234D" + "005F" + "48006900";
        tree = tree(EVERY_USAGE, null);
        assertEquals(ebcdic, expandCollapse(expander(), tree, ebcdic));
        assertValues(tree, values);
    }

    @Test
    public void dependingOnTrimsTheOccurrencesAndCollapseSetsTheCounter() throws Exception {
        // CNT is the one-digit counter for up to three ITEMS occurrences, followed by TAIL.
        String copybook = "01 REC.\n 05 CNT PIC 9.\n 05 ITEMS OCCURS 0 TO 3 TIMES DEPENDING ON CNT.\n  10 ITEM PIC X(2).\n 05 TAIL PIC X.\n";
        FieldExpander expander = expander("copybook.encoding", "US-ASCII");
        MessageFieldNode tree = tree(copybook, null);
        // "2AABBZ": CNT reads 2, so occurrences one and two take AA and BB, the third is dropped,
        // and TAIL takes Z.
        assertEquals(GeneralUtils.convertBytesToHexString("2AABBZ".getBytes("US-ASCII")), expandCollapse(expander, tree, GeneralUtils.convertBytesToHexString("2AABBZ".getBytes("US-ASCII"))));
        // The four children are CNT, two ITEMS and TAIL.
        assertEquals(4, tree.getChildCount());
        assertValues(tree, "ITEM", "AA", "TAIL", "Z");

        // One occurrence taken out: the counter follows on collapse.
        tree.getChild(2).remove();
        // Collapse recounts the occurrences and writes 1 into CNT, giving "1AAZ" instead of a
        // stale 2.
        assertEquals("1AAZ", new String(expander.collapse(tree, new CollapseSettings(false)), "US-ASCII"));
        // The new count is also written into the counter node's expression, not just into the
        // bytes.
        assertEquals("1", tree.getChild(0).getExpression());

        // A counter of 0 leaves no occurrence.
        tree = tree(copybook, null);
        // A counter of 0 drops all three occurrences, leaving CNT and TAIL.
        expander.expand(tree, "0Z".getBytes("US-ASCII"), false);
        assertEquals(2, tree.getChildCount());
    }

    @Test
    public void redefinesReadsTheChosenOptionFromTheRedefinedBytes() throws Exception {
        String copybook = "01 REC.\n 05 CONTACT PIC X(8).\n 05 PHONE REDEFINES CONTACT.\n  10 AREA PIC 9(3).\n  10 LOCAL PIC 9(5).\n 05 FLAG PIC X.\n";
        FieldExpander expander = expander("copybook.encoding", "US-ASCII");
        byte[] data = "01234567Y".getBytes("US-ASCII");

        MessageFieldNode tree = tree(copybook, null);
        // Without a chosen option the eight bytes go to CONTACT as text.
        expander.expand(tree, data, false);
        assertValues(tree, "CONTACT", "01234567", "FLAG", "Y");

        // Choosing REC/PHONE reads the same eight bytes as numbers: "012" shows as 12, and "34567"
        // as 34567.
        tree = tree(copybook, path -> "REC/PHONE".equals(path) ? path : null);
        expander.expand(tree, data, false);
        assertValues(tree, "AREA", "12", "LOCAL", "34567", "FLAG", "Y");
        // AREA 12 is written back zero-filled as 012, so the record comes out unchanged.
        assertEquals("01234567Y", new String(expander.collapse(tree, new CollapseSettings(false)), "US-ASCII"));

        // The expander's path resolver keeps the chosen option for the next tree.
        PathResolver<?> choices = expander.getPathResolver(tree).toImmutable();
        assertNotNull(choices.resolve("REC/PHONE"));
        assertNotNull(find(tree(copybook, choices), "AREA"));
    }

    @Test
    public void tagReferencesAreWrittenAndReadBackAsExpressions() throws Exception {
        // NAME has 10 bytes, CODE 4 and ID 4.
        String copybook = "01 REC.\n 05 NAME PIC X(10).\n 05 CODE PIC X(4).\n 05 ID PIC 9(4).\n";
        FieldExpander expander = expander("copybook.encoding", "Cp037");
        MessageFieldNode tree = tree(copybook, null);
        find(tree, "NAME").setExpression("%%who%%", find(tree, "NAME").getType());
        find(tree, "CODE").setExpression("%%code%%", find(tree, "CODE").getType());
        find(tree, "ID").setExpression("7", find(tree, "ID").getType());
        // "%%who%%" (7 bytes) is padded with spaces to NAME's 10. "%%code%%" (8 bytes) keeps its
        // whole length past CODE's 4, so ID starts at byte 18 and the record is 22 bytes.
        byte[] bytes = expander.collapse(tree, new CollapseSettings(false));
        // A longer tag than its field keeps its length and moves the later fields on.
        assertEquals("%%who%%   %%code%%0007", new String(bytes, "Cp037"));

        tree = tree(copybook, null);
        // On expand NAME consumes its tag plus 3 padding spaces, and CODE consumes its 8 tag bytes
        // instead of 4, so ID still reads 0007.
        expander.expand(tree, bytes, false);
        assertValues(tree, "NAME", "%%who%%", "CODE", "%%code%%", "ID", "7");
        // a start marker with no end marker is no tag ref
        assertEquals(-1, ByteArrayTagUtils.lengthOfEndOfTagRef("%%who   ".getBytes(), 0, 8, "%%".getBytes(), 1));
    }

    @Test
    public void recordLengthSchemaAndTrailingFields() throws Exception {
        String copybook = "01 REC.\n 05 A PIC X(2).\n 05 B PIC 9(2).\n";
        FieldExpander expander = expander("copybook.encoding", "US-ASCII");
        // A needs 2 bytes and B needs 2 more: 3 bytes fail while reading B.
        assertFails(expander, tree(copybook, null), "AB1", "3 bytes where 4 are needed");
        // A fifth byte is left after the last field, so expand fails on the record length.
        assertFails(expander, tree(copybook, null), "AB123", "5 bytes where 4 are needed");
        // A null root fails the loaded-schema check before any byte is read.
        assertFails(expander, null, "AB12", "has not been loaded");

        // A trailing byte array or string field takes the rest of the record.
        for (NativeTypes trailer : new NativeTypes[] { NativeTypes.BYTE_ARRAY, NativeTypes.STRING }) {
            MessageFieldNode tree = tree(copybook, null);
            // REST is not a COBOL type, so it becomes a trailer and takes every byte left after A
            // and B.
            MessageFieldNode rest = new MessageFieldNode("REST", trailer.getInstance());
            rest.setPrimaryAction(new ValueAction(null));
            tree.addChild(rest);
            assertEquals("414231325859", expandCollapse(expander, tree, "414231325859"));
            // The leftover bytes 58 59 read as "XY" for a string and stay as hex for a byte array.
            assertEquals(trailer == NativeTypes.STRING ? "XY" : "5859", rest.getExpression());
        }
    }

    private static void assertFails(FieldExpander expander, MessageFieldNode tree, String record, String message) throws Exception {
        try {
            expander.expand(tree, record.getBytes("US-ASCII"), false);
            fail(record);
        } catch (GHException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void overflowFailsUnlessTruncatedAndThePaddingCharFills() throws Exception {
        String copybook = "01 REC.\n 05 A PIC X(4).\n";
        MessageFieldNode tree = tree(copybook, null);
        find(tree, "A").setExpression("ABCDEF", find(tree, "A").getType());
        try {
            // "ABCDEF" needs 6 bytes in a 4-byte field, which fails while truncate is false.
            expander("copybook.encoding", "US-ASCII").collapse(tree, new CollapseSettings(false));
            fail();
        } catch (GHException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Field Buffer Overflow"));
        }
        // With truncate on, the value is cut to the field's 4 bytes.
        assertEquals("ABCD", new String(expander("copybook.encoding", "US-ASCII", "copybook.truncate", "true").collapse(tree, new CollapseSettings(false)), "US-ASCII"));

        // The padding (a char or a hex byte) fills the field and is stripped again on expand.
        find(tree, "A").setExpression("AB", find(tree, "A").getType());
        // The padding 23 is taken as a hex byte, which is '#' in US-ASCII.
        FieldExpander padded = expander("copybook.encoding", "US-ASCII", "copybook.padding.text", "23");
        assertEquals("AB##", new String(padded.collapse(tree, new CollapseSettings(false)), "US-ASCII"));
        // The trailing '#' bytes are stripped again on expand, so A reads CD.
        padded.expand(tree, "CD##".getBytes("US-ASCII"), false);
        assertEquals("CD", find(tree, "A").getExpression());
    }
}
