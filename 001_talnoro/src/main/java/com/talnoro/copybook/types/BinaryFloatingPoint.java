package com.talnoro.copybook.types;

/**
 * 
 * This utility class contains a number of convenience methods used
 * to convert various binary floating point formats.
 *
 */
public class BinaryFloatingPoint {
	//	Bit masks that ensure the integrity of the float value bits stored
	private static final int  [] masks4 = new int [] { 
			0xFF000000, 
			0x00FF0000, 
			0x0000FF00, 
			0x000000FF };

	/**
	 * Index i selects byte i counted from the most significant end, so every conversion in this
	 * class uses big-endian byte order.
	 */
	private static final long [] masks8 = new long[] { 
			0xFF00000000000000L, 
			0x00FF000000000000L, 
			0x0000FF0000000000L, 
			0x000000FF00000000L, 
			0x00000000FF000000L, 
			0x0000000000FF0000L, 
			0x000000000000FF00L, 
			0x00000000000000FFL };
	
	/**
	 * Create a binary floating point representation of the supplied double.
	 * @param number the double value to represent
	 * @return 8 byte array of corresponding IEEE 754 format
	 */
	public static final byte [] bfpValue(double number) {
		final byte [] bfp = new byte[8];

		//	get the orginal bits from the value
		long longValue = Double.doubleToLongBits(number);

		//	set each byte of the array to be the appropriate byte
		//	of the original bits
		for ( int i = 0, n = bfp.length; i < n; ++i ) {
			// Byte 0 takes the top bits (sign and exponent). For example, 1.0 has bits
			// 0x3FF0000000000000 and gives 3F F0 00 00 00 00 00 00. The byte cast keeps only the
			// low 8 bits, so the sign-extending shift does no harm.
			bfp[i] = (byte) ( ( longValue & masks8[ i ] ) >> ( 8 * ( n - 1 - i ) ) );
		}

		//		get the bfp value
		return bfp;
	}

	/**
	 * Create a binary floating point representation of the supplied float.
	 * @param number the float value to represent
	 * @return 4 byte array of corresponding IEEE 754 format
	 */
	public static final byte [] bfpValue(float number) {
		final byte [] bfp = new byte[4];

		//	get the orginal bits from the value
		int intValue = Float.floatToIntBits( number );

		//	set each byte of the array to be the appropriate byte
		//	of the original bits
		for ( int i = 0, n = bfp.length; i < n; ++i ) {
			// This uses the same big-endian layout: 1.0f has bits 0x3F800000 and gives 3F 80 00
			// 00.
			bfp[i] = (byte) ( ( intValue & masks4[ i ] ) >> ( 8 * ( n - 1 - i  ) ) );
		}

		//		get the bfp value
		return bfp;
	}

	/**
	 * Extract a double value from the provided binary floating point.
	 * @param bfpValue	4 or 8 byte array of IEEE 754 format used to perform the computation
	 * @return the double value of the provided array.
	 */
	public static final double doubleValue( byte[] bfpValue ) {
		double number = 0.0;
		
		// Only lengths 4 and 8 are decoded. Any other length returns 0.0, and a null array throws
		// NullPointerException.
		if ( bfpValue.length == 4 ) {
			//	single precision float provided ; use floatValue( ) to perform computation
			number = floatValue( bfpValue );
		} else if ( bfpValue.length == 8 ) {
			//	double precision float provided ; do the computation....
			final long[] longBits = new long[8];

			//	Calculate the long bits from the byte form
			for ( int i = 0, n = longBits.length; i < n; ++i ) {
				// Widening sign-extends the byte, so the mask has to come after the shift. For
				// example, 0xF0 at index 0 becomes 0xFFFFFFFFFFFFFFF0, which is shifted and masked
				// to 0xF000000000000000.
				longBits[ i ] = ( ( (long)bfpValue[ i ] << ( 8 * ( n - 1 - i ) ) ) & masks8[ i ] );
			}

			//	Accumulate the long bits into a single long value
			long longAcc = 0;
			for ( final long longBit : longBits ) {
				// Each masked part occupies its own byte, so the additions never carry and act as
				// a bitwise OR.
				longAcc += longBit;
			}

			//	Convert the long value bits into a double value
			number = Double.longBitsToDouble( longAcc );
		}

		return number;
	}

	/**
	 * Extract a float value from the provided binary floating point.
	 * @param bfpValue	4 or 8 byte array of IEEE 754 format used to perform the computation
	 * @return the float value of the provided array.
	 */
	public static final float floatValue( byte[] bfpValue ) {
		float number =  0.0f;
		
		// An 8-byte value is narrowed to float, which loses precision; magnitudes beyond float
		// range become infinity.
		if ( bfpValue.length == 8 ) {
			number = (float) doubleValue( bfpValue );
		} else if ( bfpValue.length == 4 ) {
			//		single precision float provided ; do the computation....
			final int[] intBits = new int[4];

			//	Calculate the int bits from the byte form
			for ( int i = 0, n = intBits.length; i < n; ++i ) {
				// Masking clears the sign extension left by the int cast, as in doubleValue.
				intBits[ i ] = ( ( ( (int)bfpValue[ i ] ) << ( 8 * ( n - 1 - i ) ) ) & masks4[ i ] );
			}

			//	Accumulate the int bits into a single int value
			int intAcc = 0;
			for ( final int intBit : intBits ) {
				intAcc += intBit;
			}

			//	Convert the int value bits into a float value
			number = Float.intBitsToFloat( intAcc );
		}

		return number;
	}

	private final byte [] bfpValue;


	/**
	 * Construct and populate the bfp value from double value supplied.
	 * @param number the floating point representation
	 */
	public BinaryFloatingPoint( double number ) {
		bfpValue = bfpValue( number );
	}

	/**
	 * Construct and populate the bfp value from float value supplied.
	 * @param number the floating point representation
	 */
	public BinaryFloatingPoint( float number ) {
		bfpValue = bfpValue( number );
	}

	/**
	 * Get the binary floating point value
	 * @return array representation of the IEEE 754 binary fp
	 */
	public byte[] bfpValue() {
		// This returns the stored array itself, so a caller writing into it changes this object's
		// value.
		return bfpValue;
	}

	/**
	 * Compare this object to the one provided.
	 * @param  o	The object to compare to this Object
	 * @return 		< 0 if this object is less than o,
	 *   			= 0 if this object is equal to o, 
	 *   			> 0 if this object is greater than o.
	 */
	public final int compareTo( Object o ) {
		// Any argument that is not a BinaryFloatingPoint throws ClassCastException.
		final BinaryFloatingPoint bfp = (BinaryFloatingPoint)o;
		final double thisValue = doubleValue( );
		final double thatValue = bfp.doubleValue( );

		// If either value is NaN, both tests fail and the result is 1. 0.0 and -0.0 compare equal
		// although their bytes differ.
		return thisValue == thatValue ? 0 : thisValue < thatValue ? -1 : 1;
	}

	/**
	 * Get the value of the binary floating point in double format.
	 * @return the double value converted from the bfp value
	 */
	public double doubleValue() {
		return doubleValue( bfpValue );
	}

	/**
	 * Compares the provided object for equality.
	 * @param o the object with which to compare against.
	 * @return true if this object should be considered equivalent to that provided.
	 */
	@Override
	public final boolean equals( Object o ) {
		boolean isSame = false;

		if ( o instanceof BinaryFloatingPoint ) {
			final BinaryFloatingPoint bfp = (BinaryFloatingPoint)o;
			// Equality is by numeric value, not by bytes: NaN never equals anything, itself
			// included, while 0.0 equals -0.0.
			isSame = doubleValue( ) == bfp.doubleValue( );
		}

		return isSame;
	}

	/**
	 * Get the value of the binary floating point in float format.
	 * @return the float value converted from the bfp value
	 */
	public float floatValue() {
		return floatValue( bfpValue );
	}

	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer( "0x" );
		for ( final byte bfpElement : bfpValue ) {
			// Masking to 0xFF avoids a sign-extended ffffff prefix for bytes 0x80 and above. The
			// whole string reads like 0x3f800000 for 1.0f.
			final String hexStr = Integer.toHexString( bfpElement & 0x000000FF );
			if ( hexStr.length() == 1 ) {
				buf.append( '0' + hexStr );
			} else {
				buf.append( hexStr );
			}
		}
		return buf.toString( );
	}
}
