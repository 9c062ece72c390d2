/*
 * Tests the COBOL usage types that CobolTypePlugin registers, through shared helpers that the
 * rules test in this package also imports. context builds an IoContext from a charset name, a
 * scheme version and a truncate flag; ASCII and EBCDIC are the usual pair at scheme 2 without
 * truncation. save serialises a value to hex, and load reads hex back through the same usage type.
 * The tests check round-trips and that the set of usages matches the registered types. They also
 * cover numeric equivalence for display fields and which tag expressions a field can store.
 */
package com.talnoro.copybook.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.fieldactions.validate.equality.EqualityAction;
import com.talnoro.fieldactions.value.value.ValueAction;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.type.spi.MessageFieldNodeOpaqueTypeContext;
import com.talnoro.utils.GeneralUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** The types CobolTypePlugin registers. */
public class CobolTypePluginTest {

    static final CobolType.IoContext ASCII = context("US-ASCII", 2, false);
    static final CobolType.IoContext EBCDIC = context("Cp037", 2, false);

    /**
     * Charset.forName runs on every call, so an unknown name only fails when the charset is first
     * asked for.
     */
    static CobolType.IoContext context(final String charset, final int schemeVersion, final boolean truncate) {
        return new CobolType.IoContext() {
            @Override
            public Charset getCharset() {
                return Charset.forName(charset);
            }
            @Override
            public boolean isTruncate() {
                return truncate;
            }
            @Override
            public int getSchemeVersion() {
                return schemeVersion;
            }
        };
    }

    /**
     * Looks the type up by name in a new plug-in instance; an unknown usage fails with an
     * AssertionError naming it.
     */
    static Type type(String usage) {
        for (Type t : new CobolTypePlugin().getTypes()) {
            if (t.getName().equals(usage)) {
                return t;
            }
        }
        throw new AssertionError(usage);
    }

    /** The bytes the usage type writes, in hex. */
    static String save(String usage, String metaType, String value, CobolType.IoContext ctx) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((CobolType) type(usage).getImplementation()).serialise(out, metaType, value, ctx);
        // Two hex digits per byte, which is what the length check in the round-trip test relies
        // on.
        return GeneralUtils.convertBytesToHexString(out.toByteArray());
    }

    static String load(String usage, String metaType, String hex, CobolType.IoContext ctx) throws Exception {
        // The hex is turned back into bytes and decoded with the same meta type and context.
        return ((CobolType) type(usage).getImplementation()).deserialise(metaType, GeneralUtils.convertHexStringToBytes(hex), ctx);
    }

    @Test
    public void eachUsageTypeSerialisesAndDeserialises() throws Exception {
        // Each case is a usage, a meta type and a value that must come back unchanged, e.g. "12.5"
        // and not "12.50".
        final String[][] cases = {
            { "display", "PIC:X(5)^DSL:5^STL:5^", "AB" },
            { "national", "PIC:N(3)^DSL:3^STL:6^", "ab" },
            { "binary", "PIC:S9(4)^DSL:4^STL:2^", "-2" },
            { "computational", "PIC:9(4)^DSL:4^STL:2^", "258" },
            { "computational-4", "PIC:S9(9)^DSL:9^STL:4^", "-70000" },
            { "computational-1", "STL:4^", "1.5" },
            { "computational-2", "STL:8^", "-2.25" },
            { "packed-decimal", "PIC:S9(5)^DSL:5^STL:3^", "-123" },
            { "computational-3", "PIC:9(3)V99^DSL:5^STL:3^", "12.5" },
        };
        final Set<String> usages = new TreeSet<>();
        for (CobolType.IoContext ctx : new CobolType.IoContext[] { ASCII, EBCDIC }) {
            for (String[] c : cases) {
                usages.add(c[0]);
                final String hex = save(c[0], c[1], c[2], ctx);
                // STL is the stored length in bytes, so e.g. packed S9(5) with STL 3 must give 6
                // hex digits in both contexts.
                assertEquals(c[0], MetaSubType.STORELEN.parseInt(c[1]) * 2, hex.length());
                assertEquals(c[0] + " " + hex, c[2], load(c[0], c[1], hex, ctx));
            }
        }
        final Set<String> registered = new TreeSet<>();
        new CobolTypePlugin().getTypes().forEach(t -> registered.add(t.getName()));
        // The usages covered here must equal the registered names, so adding or removing a type
        // without changing the cases fails this test.
        assertEquals(usages, registered);
    }

    @Test
    public void equivalentComparesNumericPicValuesAsNumbers() {
        final CobolImplType display = (CobolImplType) type("display").getImplementation();
        final MessageFieldNode node = new MessageFieldNode("AMOUNT", type("display"));
        node.setMetaType("PIC:S9(3)V99^STL:5^");
        final MessageFieldNodeOpaqueTypeContext ctx = new MessageFieldNodeOpaqueTypeContext(node);
        // With a numeric PIC, leading and trailing zeros do not matter: 012.50 equals 12.5,
        // including with a minus sign, but 012.51 does not.
        assertTrue(display.equivalent("012.50", "12.5", ctx, null));
        assertTrue(display.equivalent("-012.50", "-12.5", ctx, null));
        assertFalse(display.equivalent("012.51", "12.5", ctx, null));
        // text fields and values without a node context are compared as they are
        node.setMetaType("PIC:X(6)^STL:6^");
        assertFalse(display.equivalent("012.50", "12.5", ctx, null));
        assertFalse(display.equivalent("012.50", "12.5"));
    }

    @Test
    public void canSaveRefusesATagExpressionThatIsNotOnlyATag() {
        final MessageFieldNode field = new MessageFieldNode("NAME", type("display"));
        // A value made only of a tag, or plain literal text, can be stored; text around a tag, or
        // two tags together, cannot.
        assertTrue(CobolImplType.canSave(field, new ValueAction("%%name%%")));
        assertTrue(CobolImplType.canSave(field, new EqualityAction("Smith")));
        assertFalse(CobolImplType.canSave(field, new ValueAction("Mr %%name%%")));
        assertFalse(CobolImplType.canSave(field, new EqualityAction("%%first%%%%last%%")));
        // the message node itself is never stored, so anything goes there
        assertTrue(CobolImplType.canSave(new MessageFieldNode("REC", NativeTypes.MESSAGE.getInstance()), new ValueAction("Mr %%name%%")));
    }
}
