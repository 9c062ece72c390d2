package com.talnoro.copybook.types;

import java.nio.ByteBuffer;

public abstract class FloatingPointType extends NumericCobolType {

	// Base-16 exponent of the value, as used by the IBM hexadecimal float format
	static int exp(final double nodeValue) {
		// Example: 1.0 gives log16 = 0 and so 1, while 300 gives floor(2.06) + 1 = 3, making the
		// value a fraction of 16^3.
		return 1 + (int) Math.floor(Math.log(Math.abs(nodeValue)) / Math.log(16));
	}
	
	/**
	 * Value of one unit in the last hex digit; for 6 digits and exponent 1 this is 16^-5.
	 */
	private static double expTerm(final int mant_digits, final int exp) {
		return Math.pow(16, exp - mant_digits);
	}
	
	/**
	 * Dividing by that unit turns |value| into a count of last-place units, which callers
	 * truncate; 1.0 with 6 digits gives 16^5 = 0x100000.
	 */
	private static double mant(final int mant_digits, final int exp, final double nodeValue) {
		return Math.abs(nodeValue) / expTerm(mant_digits, exp);
	}

	private static int shiftExpLeftInt(final int exp) {
		// Adds the bias of 64 and keeps 7 bits, so bit 31 stays free for the sign; exponent 1
		// becomes 0x41 in the top byte.
		return (exp + 64 & 0x7f) << 24;
	}

	private static long shiftExpLeftLong(final long raw) {
		return (raw + 64 & 0x7f) << 56;
	}

	private static int shiftExpRightInt(final int raw) {
		// Reverses the shift above: it drops the sign bit, takes the top byte and removes the
		// bias.
		return ((raw & 0x7f000000) >> 24) - 64;
	}

	private static int shiftExpRightLong(final long raw) {
		return (int) (((raw & 0x7f00000000000000L) >> 56) - 64);
	}

	private static int shiftMantLeft(final int raw) {
		// Keeps the low 24 bits, the single-precision mantissa; the same mask both places and
		// extracts it.
		return raw & 0xffffff;
	}

	private static long shiftMantLeft(final long raw) {
		return raw & 0xffffffffffffffL;
	}

	private static int shiftMantRight(final int raw) {
		return shiftMantLeft(raw);
	}

	private static long shiftMantRight(final long raw) {
		return shiftMantLeft(raw);
	}

	private static int shiftSignLeftInt(final int sgn) {
		// The sign takes only the top bit, which is set for negative values.
		return sgn < 0 ? Integer.MIN_VALUE : 0;
	}

	private static long shiftSignLeftLong(final long sgn) {
		return sgn < 0 ? Long.MIN_VALUE : 0;
	}

	// Dividing into 1 keeps the sign of negative zero
	private static int signum(final double nodeValue) {
		return 1 / nodeValue > 0 ? 1 : -1;
	}

	private static int signum(final float nodeValue) {
		return 1 / nodeValue > 0 ? 1 : -1;
	}

	protected String deserialiseFloat(final byte[] bytesValue, final IoContext ctx) {
		return trimNumeric(Float.toString(toFloat(bytesValue, ctx)));
	}

	protected String deserialiseDouble(final byte[] bytesValue, final IoContext ctx) {
		return trimNumeric(Double.toString(toDouble(bytesValue, ctx)));
	}

	protected byte[] serialiseDouble(final String value, final IoContext ctx) {
        final double nodeValue = Double.parseDouble(value);
        final ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(ctx.getByteOrder());

		// Any spec other than the two handled ones fails with IllegalStateException.
		switch (ctx.getFloatSpec()) {
			case IEEE754:

				buffer.putDouble(nodeValue);
				break;

			case IBMHEXADECIMAL:

				final int sgn = signum(nodeValue);
				final int exp = exp(nodeValue);
				final long mant = (long) mant(14, exp, nodeValue);
				// When the truncated mantissa is zero the exponent bits stay clear, so zero
				// encodes as all zero bits apart from the sign bit.
				buffer.putLong(shiftSignLeftLong(sgn) | (mant != 0 ? shiftExpLeftLong(exp) : 0) | shiftMantLeft(mant));
				break;

			default:
				throw new IllegalStateException();
		}
		return buffer.array();
	}

	protected byte[] serialiseFloat(final String value, final IoContext ctx) {
		final float nodeValue = Float.parseFloat(value);
        final ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(ctx.getByteOrder());

		switch (ctx.getFloatSpec()) {
			case IEEE754:

				buffer.putFloat(nodeValue);
				break;

			case IBMHEXADECIMAL:

				final int sgn = signum(nodeValue);
				final int exp = exp(nodeValue);
				final int mant = (int) mant(6, exp, nodeValue);
				// Example: 1.0 packs exponent byte 0x41 with mantissa 0x100000, giving 0x41100000.
				buffer.putInt(shiftSignLeftInt(sgn) | (mant != 0 ? shiftExpLeftInt(exp) : 0) | shiftMantLeft(mant));
				break;

			default:
				throw new IllegalStateException();
		}
		return buffer.array();
	}

	private double toDouble(final byte[] bytesValue, final IoContext ctx) {
		// An empty field reads as zero before the spec is looked at.
		if (bytesValue.length == 0) {
			return 0;
		}
        final ByteBuffer buffer = ByteBuffer.wrap(bytesValue);
        buffer.order(ctx.getByteOrder());
        long raw, mant, sgn;
        int mant_digits, exp;

		switch (ctx.getFloatSpec()) {
			case IEEE754:

			    return buffer.getDouble();

			case IBMHEXADECIMAL:

				raw = buffer.getLong();
                mant_digits = 14;
				mant = shiftMantRight(raw);
				// The sign comes from the top bit; a zero mantissa returns a signed zero without
				// reading the exponent.
				sgn = raw < 0 ? -1 : 1;
				if (mant == 0) {
					return sgn * 0.0d;
				} else {
					exp = shiftExpRightLong(raw);
					// Multiplying the mantissa by the unit value undoes mant(); 0x41100000 gives
					// 16^-5 * 0x100000 = 1.0.
					return sgn * expTerm(mant_digits, exp) * mant;
				}
			default:
				throw new IllegalStateException();
		}
	}

	private float toFloat(final byte[] bytesValue, final IoContext ctx) {

		if (bytesValue.length == 0) {
			return 0;
		}
        final ByteBuffer buffer = ByteBuffer.wrap(bytesValue);
        buffer.order(ctx.getByteOrder());
        int raw, mant, sgn, exp;
        int mant_digits;

		switch (ctx.getFloatSpec()) {
			case IEEE754:

				return buffer.getFloat();

			case IBMHEXADECIMAL:

				raw = buffer.getInt();
                mant_digits = 6;
				mant = shiftMantRight(raw);
				sgn = raw < 0 ? -1 : 1;
				if (mant == 0) {
					return sgn * 0.0f;
				} else {
					exp = shiftExpRightInt(raw);
					// Computed in double and then narrowed, following the double path but with 6
					// mantissa digits.
					return (float) (sgn * expTerm(mant_digits, exp) * mant);
				}
			default:
				throw new IllegalStateException();
		}
	}
}
