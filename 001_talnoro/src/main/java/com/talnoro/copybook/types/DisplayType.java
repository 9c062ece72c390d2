/*
 * Reads and writes COBOL DISPLAY fields as characters. Signed fields with an embedded
 * (non-separate) sign go to ZonedDecimalType both ways. Other numeric pictures are formatted by
 * the base class and then get their sign moved to where the metatype wants it. Non-numeric text is
 * padded to the store length with the context's pad character, and that padding is stripped again
 * when reading.
 */
package com.talnoro.copybook.types;

import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;

class DisplayType extends CobolImplType {
    /**
     * IMPL is the shared implementation, and INSTANCE exposes it under the "display" alias of the
     * string type.
     */
    static final DisplayType IMPL = new DisplayType();
    static final Type INSTANCE = NativeTypes.STRING.createAlias("display", IMPL);

    private static final String TRAILING_POS = "+";
    private static final String TRAILING_NEG = "-";
    private static final String LEADING_NEG = "-";
    private static final String LEADING_POS = "+";

    @Override
    public boolean isTrailingSign(final String metaType) {
        return isTrailingSignImpl(metaType);
    }


    @Override
    protected String formatNumericForStore(String metaType, String expression) {
        return moveSign(metaType, super.formatNumericForStore(metaType, expression));
    }

    /**
     * Strips any leading or trailing sign and puts back exactly one explicit sign at the position
     * isTrailingSign picks. For example, on a trailing-sign field "-42" becomes "42-" and "42"
     * becomes "42+". Unsigned fields pass through unchanged.
     */
    private String moveSign(final String mt, String value) {
        if (!isSigned(mt)) {
            return value;
        }

        // The sign is read before it is stripped. A value with no sign counts as positive, so it
        // still gains a "+".
        final boolean isPositive = !value.startsWith("-") && !value.endsWith("-");
        if (hasLeadingSign(value)) {
            value = value.substring(1);
        } else if (hasTrailingSign(value)) {
            value = value.substring(0, value.length() - 1);
        }

        if (!isTrailingSign(mt)) {
            if (isPositive) {
                return LEADING_POS + value;
            }
            return LEADING_NEG + value;
        }
        if (isPositive) {
            return value + TRAILING_POS;
        }
        return value + TRAILING_NEG;
    }
    /**
     * Returns the value using the field characteristics and the supplied bytes value
     * @throws GHException
     */
    @Override
    public String deserialise(final String metaType, final byte[] bytesValue, final IoContext ctx) throws GHException {

        // Unsigned or separate-sign data is plain text in the charset. Only an embedded sign needs
        // zoned decimal decoding.
        if (!isSigned(metaType) || isSeparateSign(metaType)) {
            final String nodeValue = GeneralUtils.convertBytesToString(bytesValue, ctx.getCharset());
            if (isPicNumeric(metaType)) {
                return formatNumericForDisplay(metaType, nodeValue);
            }
            // remove trailing padding characters
            return nodeValue.replaceAll(java.util.regex.Pattern.quote(String.valueOf(ctx.getTextPadChar())) + "+$", "");
        }
        return ZonedDecimalType.INSTANCE.deserialise(metaType, bytesValue, ctx);
    }
    @Override
    public byte[] serialise(final String metaType, final String expression, final IoContext ctx) throws GHException {
        // This is the same split as in deserialise, so a value written one way is read back the
        // same way.
        if(isSigned(metaType) && !isSeparateSign(metaType)){
            return ZonedDecimalType.INSTANCE.serialise(metaType, NumericCobolType.sanitizeImpl(expression), ctx);
        }
        if (isPicNumeric(metaType)) {
            String expr = NumericCobolType.sanitizeImpl(expression);
            // Format as cobol specific
            expr = formatNumericForStore(metaType, expr);

            final StringBuilder buff = new StringBuilder();
            if (expr!=null) {
                buff.append(expr);
            }
            return GeneralUtils.convertStringToBytes(buff.toString(), ctx.getCharset());
        }

        final StringBuilder buff = new StringBuilder();
        if (expression!=null)
            buff.append(expression);

        // The character count is the byte length divided by the bytes one pad character needs. For
        // example, a 10-byte field in a 2-byte charset holds 5 characters.
        final int totalChars = MetaSubType.STORELEN.parseInt(metaType) / ctx.getBytesRequiredForChar();
        buff.append( new NCopiesOf(totalChars - buff.length(), ctx.getTextPadChar()) );

        String output = buff.toString();
        // A value longer than the field is either truncated or rejected with an exception, as
        // ctx.isTruncate decides.
        output = assertExpressionNotTooLong(ctx.isTruncate(), totalChars, output);

        return GeneralUtils.convertStringToBytes(output, ctx.getCharset());
    }
}
