package com.talnoro.copybook.types;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.fieldactions.FieldAction;
import com.talnoro.fieldactions.TagExpressionAction;
import com.talnoro.fieldactions.validate.equality.EqualityAction;
import com.talnoro.fieldactions.value.value.ValueAction;
import com.talnoro.tags.TagUtils;
import com.talnoro.type.spi.MessageFieldNodeOpaqueTypeContext;
import com.talnoro.type.spi.OpaqueType;
import com.talnoro.type.spi.OpaqueTypeContext;
import com.talnoro.type.spi.StringType;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;
import com.ibm.icu.math.BigDecimal;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared base for the COBOL storage types. serialise checks the byte length against STORELEN;
 * subclasses supply the actual encoding.
 */
public abstract class CobolImplType extends StringType implements CobolType, OpaqueType {
    /**
     * A missing SIGNPOSITION counts as trailing. Only a SIGNPOSITION that is present but lacks
     * "trailing" gives false.
     */
    protected static boolean isTrailingSignImpl(final String metaType) {
        final String signPos = MetaSubType.SIGNPOSITION.getMetaTypeData(metaType);
        if (signPos != null && !signPos.contains("trailing")) {
            return false;
        }
        return true;
    }
    /**
     * Base types never place a sign as text. DisplayType overrides this to use the SIGNPOSITION
     * rule.
     */
    public boolean isTrailingSign(final String metaType) {
        return false;
    }
    static boolean isSeparateSign(final String metaType) {
        final String signPos = MetaSubType.SIGNPOSITION.getMetaTypeData(metaType);
        return signPos != null && signPos.contains("separate");
    }
    /**
     * Signed if ISSIGNED is "true" in any case, or if the PIC starts with R, S or T.
     */
    static boolean isSigned(final String mt) {
        final String signed = MetaSubType.ISSIGNED.getMetaTypeData(mt);
        if (Boolean.TRUE.toString().equalsIgnoreCase(signed)) {
            return true;
        }
        return isPicSigned(MetaSubType.PIC.getMetaTypeData(mt));
    }
    /**
     * @param truncate When set, truncate value to {@code maxExpressionSize} if too long.
     *                 If false, passing a too-long value will throw an exception.
     */
    protected static String assertExpressionNotTooLong(final boolean truncate, final int maxExpressionSize, final String value) throws GHException {
        // A null value counts as length 0, so it is returned unchanged.
        final int valueLen = value == null ? 0 : value.length();
        String result = value;

        if (maxExpressionSize < valueLen) {
            final String message = MessageFormat.format("storage capacity of {0} characters but has the value ''{1}'' ({2} characters)", maxExpressionSize, value, valueLen);
            if (!truncate) {
                throw new GHException("Field Buffer Overflow: " + message);
            } else {
                // Keeps the first maxExpressionSize characters and logs the loss as a warning
                // instead of failing.
                result = value.substring(0, maxExpressionSize);
                Logger.getLogger(CobolType.class.getName()).log(Level.WARNING, "Truncation: " + message + " - has been truncated to " + result);
            }
        }
        return result;
    }
    /**
     * @param pic The picture clause.
     * @return A number format that can parse numeric values in display format
     *         for this PIC.
     */
    private static DecimalFormat toNumberFormat(final String pic) {
        final DecimalFormat fmt = new DecimalFormat();
        fmt.applyPattern(toNumberFormatPattern(pic));
        return fmt;
    }
    private static Number parse(final DecimalFormat decimalFormat, final String expression, final Locale locale) {
        // This overwrites the format's symbols. A later format() call on the same instance uses
        // the locale of the last parse.
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(locale));
        final ParsePosition parsePosition = new ParsePosition(0);
        final Number number = decimalFormat.parse(expression, parsePosition);
        // Accepts only a full parse. "12abc" would parse 12 with input left over, so it returns
        // null.
        if (parsePosition.getErrorIndex() < 0 && parsePosition.getIndex() == expression.length()) {
            return number;
        }
        return null;
    }
    /**
     * @param pic The picture clause.
     * @return A pattern that can be used with a {@link DecimalFormat number
     *         format} that mimics the behaviour of this pic.
     */
    static String toNumberFormatPattern(final String pic) {
        return toNumberFormatPattern(pic, '0');
    }
    static char getLocaleSpecificDecimalSeparator() {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        return symbols.getDecimalSeparator();
    }
    /**
     * Turns a PIC into a DecimalFormat pattern. For example, S9(3)V9(2) drops the S, expands to
     * 999V99, then becomes 000.00.
     */
    private static String toNumberFormatPattern(final String pic, final char zeroChar) {
        if (pic == null || pic.length() == 0) {
            return pic;
        }

        boolean isSigned = isPicSigned(pic);
        String result = isSigned ? pic.substring(1) : pic;

        // Expand all repeats into individual chars so that the range length
        // ranges for PIC 9(1) are sane.
        final Matcher m = Pattern.compile("(.)\\((0*\\d+?)\\)").matcher(result);
        if (m.find()) {
            final StringBuffer sb = new StringBuffer();
            do {
                final char letter = m.group(1).charAt(0);
                final int count = Integer.parseInt(m.group(2));
                m.appendReplacement(sb, new NCopiesOf(count, letter).toString());
            } while (m.find());
            m.appendTail(sb);
            result = sb.toString();
        }
        // V is the assumed decimal point; DecimalFormat needs a '.' to fix the fraction digits.
        result = result.replace('V', '.');
        // With zeroChar 'Z' the Z positions stay visible, which replaceZeroWithSpace relies on.
        if ('Z' != zeroChar) {
            result = result.replace('Z', zeroChar);
        }
        result = result.replace('9', '0');
        return result;
    }
    /**
     * @param pic A PIC string.
     * @return True if the field is numeric and signed. i.e. if it begins with S,
     *         T or R.
     */
    private static boolean isPicSigned(final String pic) {
        if (pic != null && pic.length() != 0) {
            switch (pic.charAt(0)) {
            case 'R':
            case 'S':
            case 'T':
                return true;
            default:
                break;
            }
        }
        return false;
    }
    public static boolean hasExpression(final FieldAction action) {
        // Only equality and value actions carry a user expression.
        if (!(action instanceof EqualityAction) && !(action instanceof ValueAction)) {
            return false;
        }
        return true;
    }
    public static boolean isLiteralExpression(final String value) {
        // "%%" marks a tag reference. A null value counts as literal.
        if (value != null && value.contains("%%")) {
            return false;
        }
        return true;
    }
    public static boolean canSave(final MessageFieldNode node, final FieldAction fieldAction) {
        // You can't store only in COBOL so it doesn't matter what we return
        // if this is the message node
        // And currently we can't handle any config action other than a tag
        if (!node.isMessage() && fieldAction instanceof TagExpressionAction) {
            final TagExpressionAction tagAction = (TagExpressionAction) fieldAction;
            final String expr = tagAction.getExpression();
            if (expr != null && expr.contains("%%") && !canSave(false, expr)) {
                return false;
            }
            return true;
        }
        return true;
    }
    /**
     * Literal expressions can always be saved.
     */
    private static boolean canSave(final boolean literal, final String expr) {
        if (!literal) {
            if (!TagUtils.isOnlyTag(expr)) {
                return false;
            }
        }
        return true;
    }
    protected static boolean hasLeadingSign(final CharSequence sb) {
        char ch;
        // Only '+' or '-' as the first character counts; an empty sequence has no sign.
        if (sb.length() > 0 && ((ch = sb.charAt(0)) == '+' || ch == '-')) {
            return true;
        }
        return false;
    }
    protected static boolean hasTrailingSign(final CharSequence sb) {
        final int length = sb.length();
        char ch;
        if (length > 0 && ((ch = sb.charAt(length - 1)) == '+' || ch == '-')) {
            return true;
        }
        return false;
    }
    protected String formatNumericForStore(final String metaType, String expression) {
        final String pic = MetaSubType.PIC.getMetaTypeData(metaType);

        // Integer PIC (no V, '.', P or E). The value is rounded half up to a whole number. A
        // non-numeric value is kept as is and then padded.
        if (isNotDecimalPic(pic)) {
            try {
                expression = toBigInteger(expression).toString();
            }
            catch (NumberFormatException e) {
                Logger.getLogger(CobolType.class.getName()).log(Level.INFO, "Unable to round value of " + expression);
            }
            return padInteger(metaType, expression);
        }
        final DecimalFormat fmt = toNumberFormat(pic);
        // attempt to parse by the default locale first
        Number n = parse(fmt, expression, Locale.getDefault());
        if (n == null && !Locale.ENGLISH.equals(Locale.getDefault())) {
            // fall back to the invariant locale (English)
            n = parse(fmt, expression, Locale.ENGLISH);
        }

        try {
            if (n == null) {
                n = Double.valueOf(expression);
            }
            if (n != null) {
                // For example, PIC 9(3)V99 with "12.5" formats to "012.50", and removing the point
                // gives "01250".
                expression = fmt.format(n);
                expression = replaceZeroWithSpace(pic, expression);
                if (pic != null && pic.contains("V")) {
                    expression = expression.replace(".", "");  //remove any assumed decimal point
                    //This is an assumed decimal point so remove any point in the default locale
                    char decimalSeparator = getLocaleSpecificDecimalSeparator();
                    if (decimalSeparator != '.' ) {   //if the decimal separator is "." then we have already done this
                        if (expression.indexOf(decimalSeparator) != -1) {
                            expression = expression.replace(Character.toString(decimalSeparator), "");
                        }
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            // Value must not have been a number.
            // Maybe the tag has not been replaced by a value yet
        }
        return expression;
    }
    /**
     * Scan to up the last Z in the PIC and replace any 0 with a space before that.  The supplied value should have been
     * run through a decimal format already so that 9's have already become 0's
     * @param pic  the pic of the field
     * @param expression  the value formatted
     * @return expression with Z's replaced by space if appropriate
     */
    private String replaceZeroWithSpace(final String pic, final String expression) {
        if (pic.contains("Z") && expression.contains("0")) {
            String newPattern = toNumberFormatPattern(pic, 'Z');
            newPattern = newPattern.substring(0, newPattern.lastIndexOf('Z') + 1);
            StringBuilder expressionBuilder = new StringBuilder(expression);
            // The pattern has no sign, so a leading minus moves the digits one place on.
            final int sign = hasLeadingSign(expression) ? 1 : 0;
            for (int i = expression.indexOf('0'); i < Math.min(newPattern.length() + sign, expressionBuilder.length()); i++) {
                if (expressionBuilder.charAt(i) == '0' && newPattern.charAt(i - sign) == 'Z') {
                    expressionBuilder.setCharAt(i, ' ');
                }
            }
            return expressionBuilder.toString();
        } else {
            return expression;
        }
    }
    /**
     * Left-pads an integer to DISPLEN digits from the PIC: 9 adds '0', Z adds spaces, other PIC
     * characters are skipped. A DISPLEN of 0, an exact length or an over-long value is returned
     * unchanged.
     */
    private String padInteger(final String metaType, final String decimal) {
        int requiredNonSignDigits = MetaSubType.DISPLEN.parseInt(metaType);
        if (requiredNonSignDigits == 0) {
            return decimal;
        }
        final String pic = MetaSubType.PIC.getMetaTypeData(metaType);

        final boolean hasLeadingSign = hasLeadingSign(decimal);
        final int signDigitCount = hasLeadingSign || hasTrailingSign(decimal) ? 1 : 0;
        // A separate sign occupies one of the DISPLEN positions, leaving one less digit.
        if (isSigned(metaType) && isSeparateSign(metaType)) {
            requiredNonSignDigits--;
        }

        if (decimal.length() - signDigitCount == requiredNonSignDigits) {
            return decimal;
        }

        int signDigitsWritten = 0;
        if (hasLeadingSign) {
            signDigitsWritten = 1;
        }

        if (decimal.length() - signDigitCount > requiredNonSignDigits) {
            return decimal; // Too long - leave it alone,
        }

        // Pad at the start (left)
        final int endOfPaddingBlock = signDigitsWritten + requiredNonSignDigits - (decimal.length() - signDigitCount);  // where we stop adding padding
        final StringBuilder sb = new StringBuilder();

        if (hasLeadingSign) {
            sb.append(decimal.charAt(0));
        }

        int picOffset = 0;
        while (sb.length() < endOfPaddingBlock && picOffset < pic.length()) {
            switch (pic.charAt(picOffset++)) {
            case '9':
                break;
            case 'Z':
                picOffset = pad(sb, ' ', picOffset, pic);
                continue;
            default:
                continue;
            }
            picOffset = pad(sb, '0', picOffset, pic);
        }
        // A repeat count can add more padding than needed, so the surplus is cut off here.
        if (sb.length() > endOfPaddingBlock) {
            sb.setLength(endOfPaddingBlock);
        }
        if (hasLeadingSign) {
            sb.append(decimal, 1, decimal.length());
        } else {
            sb.append(decimal);
        }
        return sb.toString();
    }
    /**
     * Appends pad once. If the PIC has "(n)" at picOffset, it appends n copies instead and returns
     * the offset after ')'.
     */
    private int pad(final StringBuilder sb, final char pad, final int picOffset, final String pic) {
        final int end;
        if (picOffset < pic.length() && pic.charAt(picOffset) == '(' && (end = pic.indexOf(')', picOffset + 1)) != -1) {
            sb.append(new NCopiesOf(Integer.parseInt(pic.substring(picOffset + 1, end)), pad));
            return end + 1;
        } else {
            sb.append(pad);
        }
        return picOffset;
    }
    /**
     * A null PIC is treated as decimal.
     */
    private boolean isNotDecimalPic(final String pic) {
        if (pic != null) {
            if (!contains(pic, 'V')
                    && !contains(pic, '.')
                    && !contains(pic, 'P')
                    && !contains(pic, 'E')) {

                return true;
            }
        }
        return false;
    }
    private static boolean contains(final String s, final char ch) {
        if (s.indexOf(ch) != -1) {
            return true;
        }
        return false;
    }
    @Override
    public final void serialise(final OutputStream buff, final String metaType, final String expression, final IoContext ctx) throws IOException, GHException {
        // Nothing is written unless the encoded bytes exactly fill STORELEN. A null result or a
        // wrong length throws, with the bytes shown in hex.
        final byte[] bytes = serialise(metaType, sanitize(expression), ctx);
        if(bytes==null) {
            throw new GHException(MessageFormat.format("''{0}'' serialized to null", expression));
        }
        final int storeLength = MetaSubType.STORELEN.parseInt(metaType);
        if (bytes.length == storeLength) {
            buff.write(bytes);
        } else {
            throw new GHException(MessageFormat.format("''{0}'' saved to {1} but expected a length of {2}",
                    expression,
                    GeneralUtils.convertBytesToHexString(bytes),
                    storeLength));
        }
    }
    /**
     * Override to sanitize input expressions.
     * @param expression
     * @return the sanitized expression
     */
    protected String sanitize(final String expression) {
        return expression;
    }
    /**
     * Called by {@link #serialise(OutputStream, String, String, IoContext)} with the sanitized expression.
     * Implementations must apply any specific pre-serialise work within this method.
     * @param metaType
     * @param expression
     * @param ctx - Data encoding context
     * @return The byte representation of the expression
     * @throws GHException
     */
    protected abstract byte[] serialise(final String metaType, final String expression, final IoContext ctx) throws GHException;
    /**
     * Convert decimal value to display format.
     *
     * @param decimal
     * @return the decimal rendered in display format.
     */
    protected final String formatNumericForDisplay(final String metaType, final String decimal) {
        // An empty or "0" value is always shown as "0".
        if (decimal.length() == 0 || "0".equals(decimal)) {
            return "0";
        }

        String decStr = decimal;
        if (MetaSubType.PIC.contains(metaType, "V")) {
            // We need a decimal point - but one that respects the pattern.
            final DecimalFormat fmt = toNumberFormat(MetaSubType.PIC.getMetaTypeData(metaType));
            // The fraction digits come from the pattern. For example, PIC 9(3)V99 stored as
            // "01250" becomes "012.50", and trimNumeric turns that into "12.5".
            final int fractionalDigits = fmt.getMaximumFractionDigits();
            decStr = formatNumberForDisplayWithFractionalDigits(decimal, fractionalDigits);
        }

        return trimNumeric(decStr);
    }

    /**
     * @param action
     * @param expression - a constant entered by the user - no expansion of tags
     *            etc has taken place at the time this method is called.
     * @return true if the given field can be set based on the input expression.
     */
    public static boolean isLiteral(final FieldAction action, final String expression) {
        if (!hasExpression(action) || !isLiteralExpression(expression)) {
            return false;
        }

        return true;
    }
    static BigInteger toBigInteger(final String value) throws NumberFormatException {
        BigInteger i;

        try {
            // Plain integers are kept exact at any size.
            i = new BigInteger(value, 10);
        }
        catch (final NumberFormatException e) {
            // Not an integer - round the decimal value half up
            i = new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toBigInteger();
        }
        return i;
    }
    /**
     * Signs and other non-digits are skipped when counting. For example, "1250-" with 2 gives
     * "12.50-". With too few digits it zero-fills: "5" with 2 gives "0.05".
     */
    static String formatNumberForDisplayWithFractionalDigits(final String decimal, int fractionalDigits) {
        if (fractionalDigits <= 0) {
            return decimal;
        }

        // Crawl backwards from the right hand side looking for a digit
        // We are looking for the place for a . to go.
        int indexOfFirstDigit = 0;
        for (int i = decimal.length() - 1; i >= 0; i--) {
            if (Character.isDigit(decimal.charAt(i))) {
                if (--fractionalDigits == -1) {
                    final StringBuilder sb = new StringBuilder(decimal);
                    sb.insert(indexOfFirstDigit, '.');
                    return sb.toString();
                }
                indexOfFirstDigit = i;
            }
        }
        // Did not reach right place - prepend
        final StringBuilder sb = new StringBuilder(decimal);
        sb.insert(indexOfFirstDigit, "0." + new NCopiesOf(fractionalDigits, '0'));
        return sb.toString();
    }
    public static String trimNumeric(final String number) {
        if (number == null || number.length() == 0) {
            return number;
        }

        // Send exponent-decimals through divide and conquer.
        // "1.2e2"  => "1.2" and "2"
        // "1.2e-2" => "1.2" and "-2"
        int split;
        // Lowercase 'e' is checked first. Mantissa and exponent are each trimmed and joined with
        // the original letter.
        if ((split = number.indexOf('e')) != -1 || (split = number.indexOf('E')) != -1) {
            return trimNumeric(number.substring(0, split)) + number.charAt(split) + trimNumeric(number.substring(split + 1));
        }

        String result = number.trim();

        // At most one '+' or '-', leading or trailing, is removed. A minus is always put back in
        // front.
        boolean minus = false;
        if (result.startsWith("+")) {
            result = result.substring(1).trim();
        } else if (result.endsWith("+")) {
            result = result.substring(0, result.length() - 1).trim();
        } else if (result.startsWith("-")) {
            result = result.substring(1).trim();
            minus = true;
        } else if (result.endsWith("-")) {
            result = result.substring(0, result.length() - 1).trim();
            minus = true;
        }

        // Trailing zeros are removed only after a decimal point, so "100" stays as is while
        // "1.000" becomes "1" and "0.0" becomes "0".
        if (result.matches(".*\\d\\.\\d+$")) {
            result = result.replaceAll("\\.?0+$", "");
        }
        // Strips leading zeros but keeps at least one digit, so "007" becomes "7" and "0.5" stays
        // "0.5".
        result = result.replaceAll("^0*(\\d)", "$1");
        return minus ? "-" + result : result;
    }
    protected static byte[] reverse(final byte[] bytesValue) {
        // Null or one-byte input is returned as the same array. Otherwise a reversed copy is
        // returned and the input is left untouched.
        if (bytesValue == null || bytesValue.length < 2) {
            return bytesValue;
        }

        final byte[] reverse = bytesValue.clone();
        for (int i = 0, j = reverse.length - 1; j > i; j--, i++) {
            final byte tmp = reverse[j];
            reverse[j] = reverse[i];
            reverse[i] = tmp;
        }
        return reverse;
    }

    @Override
    public boolean equivalent(Object expected, Object actual, OpaqueTypeContext expectedContext,
            OpaqueTypeContext actualContext) {
        // For numeric PIC nodes only the expected value is normalised, so "012.50" can match
        // "12.5".
        if (expectedContext instanceof MessageFieldNodeOpaqueTypeContext && expected instanceof String) {
            final MessageFieldNodeOpaqueTypeContext context = (MessageFieldNodeOpaqueTypeContext) expectedContext;
            String expectedLastValue = (String) expected;
            if (isPicNumeric(context.getNode().getMetaType())){
                expectedLastValue = trimNumeric(expectedLastValue);
            }
            expected = expectedLastValue;
        }
        return equivalent(expected, actual);
    }

    @Override
    public String toString(Object object, OpaqueTypeContext context) {
        return toString(object);
    }


    public static boolean isPicNumeric(final String metaType) {
        // Numeric means the first PIC character is 9, R, S, T or Z.
        switch (MetaSubType.PIC.charAt(metaType, 0)) {
        case '9':
        case 'R':
        case 'S':
        case 'T':
        case 'Z':
            return true;
        default:
            return false;
        }
    }
}
