/*
 * Converts zoned-decimal fields, where each byte holds a digit in its low nybble and a zone in its
 * high nybble. The sign is carried in the zone of the first or last byte, depending on the
 * trailing-sign setting. Zone and sign codes differ between EBCDIC and ASCII, as the context
 * chooses.
 */
package com.talnoro.copybook.types;

class ZonedDecimalType extends NumericCobolType {
	
	public static final ZonedDecimalType INSTANCE = new ZonedDecimalType();

	/**
	 * Sign codes written into the zone nybble: 3 and 7 for ASCII, and 12 and 13 (hex C and D) for
	 * EBCDIC.
	 */
	private static final int ASCII_POSITIVE_SIGN = 3;
	private static final int ASCII_NEGATIVE_SIGN = 7;
	private static final int EBCDIC_POSITIVE_SIGN = 12;
	private static final int EBCDIC_NEGATIVE_SIGN = 13;

    private boolean isSigned(final String metaType, final String value) {
        // Needs a non-empty PIC entry; a leading 'S' always means signed, while 'R' and 'T' mean
        // signed only when the value holds '+' or '-' respectively.
        final char signingChar = MetaSubType.PIC.getMetaTypeData(metaType).charAt(0);
        if (signingChar == 'S') {
            return true;
        } else if (signingChar == 'R') {
            if (value.contains("+")) {
            	return true;
            }
        } else if (signingChar == 'T') {
            if (value.contains("-")) {
            	return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean isTrailingSign(final String metaType) {
        return isTrailingSignImpl(metaType);
    }

	@Override
	public String deserialise(final String metaType, final byte[] bytesValue, final IoContext ctx) {
		final String nodeValue = Long.toString(longValue(bytesValue, ctx.isEbcdic(), !isTrailingSign(metaType)));
		return formatNumericForDisplay(metaType, nodeValue);
	}
	
	@Override
	protected byte[] serialise(final String metaType, String value, final IoContext ctx) {
		value = formatNumericForStore(metaType, value);
		final long decimalValue = Long.parseLong(value);
		return zdValue(
				decimalValue, 
				MetaSubType.STORELEN.parseInt(metaType), 
				ctx.isEbcdic(), 
				isSigned(metaType, value),
				!isTrailingSign(metaType));
	}

	private long longValue(final byte[] zdValue, final boolean isEBCDIC, final boolean leading) {
		final byte [] nybble = new byte[zdValue.length * 2];

		for (int i = 0, j = 0, n = zdValue.length; i < n; i++,j+=2) {
			nybble[j] = (byte)((zdValue[i] >> 4) & 0xF);
			nybble[j+1] = (byte)(zdValue[i] & 0xF);
		}

		// Digits are held in the low nybble of each byte
		long decimal = 0L;
		for (int i = 1, n = zdValue.length*2; i < n; i+=2) {
			decimal *= 10;
			decimal += nybble[i];
		}

		// The sign is held in the zone nybble of the first or last byte
		if ((zdValue.length > 0) && (nybble[leading ? 0 : (zdValue.length * 2) - 2] == (isEBCDIC ? EBCDIC_NEGATIVE_SIGN : ASCII_NEGATIVE_SIGN))) {
			decimal *= -1;
		}
		return decimal;
	}

	private byte[] zdValue(final long decimal, final int zdSize, final boolean ebcdic, final boolean signed, final boolean leading) {
		if (zdSize <= 0) {
			throw new IllegalArgumentException();
		}

		final int nybbleLength = zdSize * 2;
		final byte [] nybble = new byte[nybbleLength];
		long unprocessed = Math.abs(decimal);
		final boolean isNegative = decimal != unprocessed;

		for (int i = 0, n = nybbleLength; i < n; i++) {
			// Zone nybbles sit at even indices because i advances twice per pass. ASCII positives
			// keep zone 3, and EBCDIC writes a sign zone only for signed fields.
			nybble[i] = ebcdic ? (byte)0xF : (byte)0x3;
			i++;
		}

		if (ebcdic) {
			if (signed) {
				nybble[leading ? 0 : nybbleLength-2] = isNegative ? (byte)EBCDIC_NEGATIVE_SIGN : (byte)EBCDIC_POSITIVE_SIGN;
			}
		} else {
			if (isNegative) {
				nybble[leading ? 0 : nybbleLength-2] = (byte)ASCII_NEGATIVE_SIGN;
			}
		}

		for (int i = nybbleLength - 1, n = 0; i >= n; i--, unprocessed/=10) {
			// Digits fill the odd indices from the right, and higher digits that don't fit in
			// zdSize bytes are dropped. Example: -12 in 3 signed EBCDIC trailing-sign bytes
			// becomes F0 F1 D2.
			nybble[i] = (byte)(unprocessed - ((unprocessed/10)*10));
			i--;
		}

		final byte [] zdValue = new byte[zdSize];
		for (int i = 0, j = 0, n = zdSize; i < n; i++,j+=2) {
			zdValue[i] = (byte) ((nybble[j] << 4) + nybble[j+1]);
		}

		return zdValue;
	}
}
