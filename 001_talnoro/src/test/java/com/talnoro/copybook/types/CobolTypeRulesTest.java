package com.talnoro.copybook.types;

import static com.talnoro.copybook.types.CobolTypePluginTest.ASCII;
import static com.talnoro.copybook.types.CobolTypePluginTest.EBCDIC;
import static com.talnoro.copybook.types.CobolTypePluginTest.context;
import static com.talnoro.copybook.types.CobolTypePluginTest.load;
import static com.talnoro.copybook.types.CobolTypePluginTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talnoro.utils.throwable.GHException;

import org.junit.Test;

/** The rules the COBOL types rest on. */
public class CobolTypeRulesTest {

    @Test
    public void signs() throws Exception {
        // embedded sign in the zone of the last digit (first with a leading sign): ASCII 7 marks
        // a negative only, EBCDIC C/D mark both
        final String embedded = "PIC:S9(3)^DSL:3^STL:3^";
        assertEquals("303475", save("display", embedded, "-45", ASCII));
        assertEquals("303435", save("display", embedded, "45", ASCII));
        assertEquals("F0F4D5", save("display", embedded, "-45", EBCDIC));
        assertEquals("F0F4C5", save("display", embedded, "45", EBCDIC));
        assertEquals("D0F4F5", save("display", "PIC:S9(3)^SGP:leading^DSL:3^STL:3^", "-45", EBCDIC));
        assertEquals("-45", load("display", "PIC:S9(3)^SGP:leading^DSL:3^STL:3^", "D0F4F5", EBCDIC));
        // a separate sign takes its own character
        assertEquals("3034322D", save("display", "PIC:S9(3)^SGP:trailing separate^DSL:4^STL:4^", "-42", ASCII));
        assertEquals("2B303432", save("display", "PIC:S9(3)^SGP:leading separate^DSL:4^STL:4^", "42", ASCII));
        assertEquals("-42", load("display", "PIC:S9(3)^SGP:leading separate^DSL:4^STL:4^", "2D303432", ASCII));
        // one digit too many keeps its minus (the zone keeps the low digits)
        assertEquals("-234", load("display", embedded, save("display", embedded, "-1234", ASCII), ASCII));
        // packed: D negative, C signed positive, F unsigned
        assertEquals("00123D", save("packed-decimal", "PIC:S9(5)^STL:3^", "-123", ASCII));
        assertEquals("00123C", save("packed-decimal", "PIC:S9(5)^STL:3^", "123", ASCII));
        assertEquals("00123F", save("packed-decimal", "PIC:9(5)^STL:3^", "123", ASCII));
        // binary: two's complement when signed, a plain magnitude when not
        assertEquals("-1", load("binary", "PIC:S9(2)^STL:1^", "FF", ASCII));
        assertEquals("255", load("binary", "PIC:9(2)^STL:1^", "FF", ASCII));
        try {
            save("binary", "PIC:9(4)^STL:2^", "-1", ASCII);
            fail("unsigned binary took a negative value");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void picDecimalsAndZeroSuppression() throws Exception {
        // V is an assumed decimal point: no point is stored
        assertEquals("3031323530", save("display", "PIC:9(3)V99^DSL:5^STL:5^", "12.5", ASCII));
        assertEquals("12.5", load("display", "PIC:9(3)V99^DSL:5^STL:5^", "3031323530", ASCII));
        assertEquals("-0.05", load("packed-decimal", "PIC:S9(3)V99^STL:3^", "00005D", ASCII));
        // an integer PIC rounds half up and pads with zeros, Z positions with spaces
        assertEquals("303133", save("display", "PIC:9(3)^DSL:3^STL:3^", "12.6", ASCII));
        assertEquals("202035", save("display", "PIC:ZZ9^DSL:3^STL:3^", "5", ASCII));
        assertEquals("2020202035", save("display", "PIC:Z(4)9^DSL:5^STL:5^", "5", ASCII));
        assertEquals("4040F1F5F0", save("display", "PIC:ZZ9V99^DSL:5^STL:5^", "1.5", EBCDIC));
        assertEquals("20203535302D", save("display", "PIC:SZZ9V99^SGP:trailing separate^DSL:6^STL:6^", "-5.5", ASCII));
        assertEquals("5", load("display", "PIC:ZZ9^DSL:3^STL:3^", "202035", ASCII));
    }

    @Test
    public void byteOrderFollowsSchemeVersionAndEbcdic() throws Exception {
        final String mt = "PIC:9(4)^DSL:4^STL:2^";
        assertEquals("0201", save("binary", mt, "258", ASCII));
        assertEquals("0102", save("binary", mt, "258", context("US-ASCII", 1, false)));
        assertEquals("0102", save("binary", mt, "258", EBCDIC));
        // floats: IEEE 754 in ASCII, IBM hexadecimal in EBCDIC
        assertEquals("0000C03F", save("computational-1", "STL:4^", "1.5", ASCII));
        assertEquals("3FF8000000000000", save("computational-2", "STL:8^", "1.5", context("US-ASCII", 1, false)));
        assertEquals("41180000", save("computational-1", "STL:4^", "1.5", EBCDIC));
    }

    @Test
    public void overflowFailsUnlessTruncating() throws Exception {
        final String text = "PIC:X(3)^DSL:3^STL:3^";
        assertEquals("414243", save("display", text, "ABCDE", context("US-ASCII", 2, true)));
        assertEquals("610062006300", save("national", "PIC:N(3)^STL:6^", "abcde", context("US-ASCII", 2, true)));
        assertFails(text, "ABCDE");
        // numbers are never truncated
        assertFails("PIC:9(3)^DSL:3^STL:3^", "1234");
        for (String[] big : new String[][] { { "PIC:9(4)^STL:2^", "70000" }, { "PIC:S9(4)^STL:2^", "40000" }, { "PIC:9(2)^STL:1^", "65535" } }) {
            try {
                fail(save("binary", big[0], big[1], context("US-ASCII", 2, true)));
            } catch (ArithmeticException expected) {
            }
        }
    }

    private static void assertFails(String metaType, String value) throws Exception {
        try {
            fail(save("display", metaType, value, ASCII));
        } catch (GHException expected) {
        }
    }
}
