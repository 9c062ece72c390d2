package com.talnoro.copybook.types;

import com.talnoro.utils.throwable.GHException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public interface CobolType {
    /**
     * @param buff
     * @param metaType -
     *            - Expected to have length of this Cobol type.
     * @param value -
     *            A locale specific number string.
     * @param ctx                - Data encoding context
     * @throws IOException
     * @throws GHException
     */
    public void serialise(final OutputStream buff, final String metaType, final String value, final IoContext ctx) throws IOException, GHException;
    /**
     * @param bytesValue
     * @param metaType -
     *            - Expected to have length of this COBOL type.
     * @param ctx          - Data encoding context.
     * @return String representation of the value
     * @throws GHException
     */
    public String deserialise(final String metaType, final byte[] bytesValue, final IoContext ctx) throws GHException;
    /**
     * Data encoding context regarding affected encodings.
     */
    public interface IoContext {
        /**
         * How floating point numbers are to be serialized.
         */
        static enum FloatSpec {
            /**
             * The floating point number serialization as specified by IEEE-754. This is used when
             * the charset is not EBCDIC.
             */
            IEEE754,
            /**
             * IBM hexadecimal floating point serialization. This is used when the charset is EBCDIC.
             */
            IBMHEXADECIMAL
        }

        /**
         * @return true if caller intends to truncate values if too long.  false if caller will
         * throw an exception if value is too long.
         */
        boolean isTruncate();
        public Charset getCharset();
        /**
         * Used to fill unused text positions and is stripped again when reading.
         */
        public default char getTextPadChar(){
            return ' ';
        }
        public default boolean isEbcdic(){
            return isEbcdic(getCharset());
        }
        public static boolean isEbcdic(final Charset c){
            // EBCDIC encodes the digit 0 as the single byte 0xF0 (-16). ASCII-based charsets give
            // 0x30.
            final byte[] bytes = "0".getBytes(c);
            if(bytes.length==1 && bytes[0]==-16) {
                return true;
            }
            return false;
        }
        public default int getBytesRequiredForChar () {
            // Bytes taken by one pad character. DisplayType divides STORELEN by this to get its
            // character capacity.
            return getBytesRequiredForChar(getCharset(), getTextPadChar());
        }
        /**
         * Calculate the number of bytes required to represent a character.
         * @param c - The charset to use.
         * @param ch - The character
         * @return - The number of bytes required to represent the character.
         */
        public static int getBytesRequiredForChar(final Charset c, final char ch) {
            return String.valueOf(ch).getBytes(c).length;
        }
        /**
         * @return The scheme version.
         *         A value of 1 means the version is unknown but is definitely less then 2
         */
        public default int getSchemeVersion() {
            // By default we'll assume the most up-to-date interface version.
            return 2;
        }
        /**
         * @return Raw UDM byte order for binary data.
         */
        public default ByteOrder getByteOrder() {
            // EBCDIC data and scheme version 1 always use big-endian; everything else uses
            // little-endian.
            return isEbcdic() || getSchemeVersion()==1 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
        }
        public default FloatSpec getFloatSpec() {
            // EBCDIC data uses IBM hexadecimal floating point; other charsets use IEEE 754.
            return isEbcdic() ? FloatSpec.IBMHEXADECIMAL : FloatSpec.IEEE754;
        }
    }
}
