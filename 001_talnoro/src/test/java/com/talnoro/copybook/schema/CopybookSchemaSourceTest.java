/*
 * Tests turning copybook text into a schema, from a file and from inline text, and writing the
 * same copybook as a .gsc schema file. The COBOL types are registered once before the class,
 * because the schema's field types come from them. The source helper builds each schema source
 * from a config. The dump helpers flatten a schema into indented text, which is compared with
 * TREE. The tests also check the exact messages that bad sources produce.
 */
package com.talnoro.copybook.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.copybook.types.CobolTypePlugin;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaSourceUtils;
import com.talnoro.type.TypeRegistry;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.cb2xml.sablecc.parser.ParserException;

import org.junit.BeforeClass;
import org.junit.Test;

/** Copybook to schema, and copybook to .gsc file. */
public class CopybookSchemaSourceTest {

    /** Columns 7 to 72 of a copybook: the indicator column first. */
    private static final String COPYBOOK = """
            *---- customer record ----
             01  CUST-REC PIC X(60).
                 05 CUST-ID        PIC 9(6).
                 05 CUST-NAME      PIC X(10).
                 05 BALANCE        PIC S9(5)V99 COMP-3.
                 05 TXN-COUNT      PIC S9(4) COMP.
                 05 ADDR.
                    10 STREET      PIC X(8).
                 05 ADDR-R REDEFINES ADDR PIC X(8).
                 05 PHONE          PIC X(4) OCCURS 3.
                 05 N-ITEMS        PIC 99.
                 05 ITEMS OCCURS 1 TO 5 DEPENDING ON N-ITEMS.
                    10 ITEM-CODE   PIC X(2).
                 05 RESERVED.
            """;

    /**
     * Each line is name:type[min..max], with '*' marking a choice option, then the meta type. The
     * root's 54 is the sum of its children's storage lengths: 6+10+4+2+8+12+2+10+0, where ADDR's
     * choice counts once, PHONE is 3×4 and ITEMS is 5×2 at its maximum. The record's own PIC X(60)
     * is not kept. REDEFINES turns ADDR into a choice between ADDR and ADDR-R. N-ITEMS and ITEMS
     * carry the same number, which links the counter to its dependent group. RESERVED, a group
     * with no children, becomes an empty display field.
     */
    private static final String TREE = """
            CUST-REC STL:54^DSL:54^SCH:Copybook^
             CUST-ID:display[1..1] PIC:9(6)^STL:6^DSL:6^
             CUST-NAME:display[1..1] PIC:X(10)^STL:10^DSL:10^
             BALANCE:computational-3[1..1] PIC:S9(5)V99^STL:4^DSL:7^SGN:true^
             TXN-COUNT:computational[1..1] PIC:S9(4)^STL:2^DSL:4^SGN:true^
             ADDR:choice[1..1]\s
              ADDR:group[1..1]* STL:8^DSL:8^
               STREET:display[1..1] PIC:X(8)^STL:8^DSL:8^
              ADDR-R:display[1..1]* PIC:X(8)^STL:8^DSL:8^RDF:ADDR^
             PHONE:display[3..3] PIC:X(4)^STL:4^DSL:4^
             N-ITEMS:display[1..1] PIC:99^STL:2^DSL:2^FPS:43^
             ITEMS:group[1..5] STL:2^DSL:2^DPS:43^
              ITEM-CODE:display[1..1] PIC:XX^STL:2^DSL:2^
             RESERVED:display[1..1] STL:0^DSL:0^
            """;

    @BeforeClass
    public static void registerTypes() {
        // The schema's field types are resolved through this registry, so it must be filled before
        // any source is refreshed.
        TypeRegistry.register(new CobolTypePlugin());
    }

    /**
     * Builds a source with ID "t" and namespace "ns". The key and value are Location for File
     * sources or InlineSource for Inline ones, and the column window is fixed at 6 to 72.
     */
    private static SchemaSource source(String type, String key, String value) {
        Config config = new SimpleXMLConfig();
        config.set("ID", "t");
        config.set("FileType", type);
        config.set(key, value);
        config.set("StartPos", 6);
        config.set("EndPos", 72);
        config.set("Namespace", "ns");
        return new CopybookSchemaSourceTemplate().create(config, null, null);
    }

    @Test
    public void fileAndInlineCopybookBecomeTheSameSchema() throws Exception {
        // sequence numbers in columns 1-6 and text after column 72 are trimmed away
        StringBuilder file = new StringBuilder();
        for (String line : COPYBOOK.split("\n")) {
            // "000100" fills columns 1 to 6, %-66s pads the line out to column 72, and "JUNK0001"
            // lands from column 73 on, outside the window.
            file.append(String.format("000100%-66sJUNK0001%n", line));
        }
        File cpy = File.createTempFile("cust", ".cpy");
        cpy.deleteOnExit();
        Files.write(cpy.toPath(), file.toString().getBytes());

        List<String> warnings = new ArrayList<>();
        SchemaSource fileSource = source("File", "Location", cpy.getPath());
        Schema schema = fileSource.refresh(warnings::add);
        assertEquals(TREE, dump(schema));
        // The one warning names RESERVED; it is formatted with a null second argument exactly as
        // the source is expected to format it.
        assertEquals(Collections.singletonList(MessageFormat.format(GHMessages.CopybookSchemaSource_filedHasPicClause, "RESERVED", null)), warnings);
        assertEquals("ns", ((CopybookSchemaSource) fileSource).getNamespace());
        // the root's type is the schema's; a field's is Message
        assertEquals("Copybook", fileSource.convertMetaType("CUST-REC"));
        assertEquals("Message", fileSource.convertMetaType("PIC:99^STL:2^"));

        // The inline text already equals the file's lines after trimming, and must build the same
        // tree.
        assertEquals(TREE, dump(source("Inline", "InlineSource", COPYBOOK).refresh(null)));
    }

    @Test
    public void badSourcesGiveTheirMessages() {
        assertError("", GHMessages.CopybookSchemaSource_sourceBlank);
        assertError(" 01 A.\n  05 B PIC X(4)\n  05 C PIC X.", "Line 3, Column 3, 05");
        assertError(" 01 A.\n  05 B PIC X(4) VALUE 'AB.", "Line 2, Column 23, 'AB.");
        // Only COMP-5 is rejected, and it is reported by its long name in brackets; the later
        // plain COMP is accepted.
        assertError(" 01 A.\n  05 B PIC 9(4) COMP-5.\n  05 C PIC 9 COMP.", MessageFormat.format(GHMessages.CopybookSchemaSource_unsupportedUsage, "[computational-5]"));
        // A comment-only source has no level 01, and the message names the schema type and the
        // source ID "t".
        assertError("* only a comment\n", MessageFormat.format(GHMessages.CopybookSchemaSource_noRootLevelMsgDefined, CopybookSchemaSource.COPYBOOK_SCHEMA, "t"));
    }

    private static void assertError(String inline, String message) {
        try {
            source("Inline", "InlineSource", inline).refresh(null);
            // fail throws an AssertionError, which the catch of Exception below does not take, so
            // a source that builds makes the test fail.
            fail(message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void cb2gscWritesASchemaFileTheLoaderReads() throws Exception {
        File gsc = File.createTempFile("cust", ".gsc");
        gsc.deleteOnExit();
        Cb2gsc.createGscFile(COPYBOOK, "ns", "CUST", gsc, false, Cb2gsc.class);
        // the file is closed once written
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(gsc.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
        try (Reader r = new FileReader(gsc)) {
            Schema schema = SchemaSourceUtils.loadSchema(r);
            assertEquals("CUST ns", schema.getName() + " " + schema.getNamespace());
            // Cb2gsc keeps the pictures as written, and a group's PIC with them
            assertEquals(TREE.replace("Copybook", "CUST").replace("CUST-REC STL", "CUST-REC PIC:X(60)^STL").replace("PIC:XX", "PIC:X(2)"), dump(schema));
        }
        try {
            Cb2gsc.convert(" 01 A PIC.", "A", false);
            fail();
        } catch (ParserException e) {
            assertEquals(1, e.getToken().getLine());
        }
    }

    private static String dump(Schema schema) {
        StringBuilder b = new StringBuilder();
        for (Definition root : schema.getRoots()) {
            // Each root is one line of name and meta type; its children follow with one more space
            // of indent per level.
            b.append(root.getName()).append(' ').append(root.getMetaType()).append('\n');
            dump(b, root.getChildrenRO(), " ");
        }
        return b.toString();
    }

    private static void dump(StringBuilder b, List<AssocDef> children, String indent) {
        for (AssocDef a : children) {
            // A leaf shows its type name and an inner node shows choice or group; both are
            // followed by their occurrence bounds and a '*' when the node is a choice option.
            b.append(indent).append(a.getName()).append(':').append(a.isLeaf() ? a.getTypeName() : a.isChoice() ? "choice" : "group")
                    .append('[').append(a.getMinOccurs()).append("..").append(a.getMaxOccurs()).append(']')
                    .append(a.isChoiceOption() ? "* " : " ").append(a.getMetaType()).append('\n');
            dump(b, a.getChildrenRO(), indent + " ");
        }
    }
}
