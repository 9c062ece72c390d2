/*
 * Converts between Java long values and EBCDIC zoned decimal byte arrays. In these arrays each
 * byte's low nybble holds one digit and the last byte's high nybble holds the sign. Static methods
 * do the encoding and decoding on raw arrays. Each instance wraps one array built by a constructor
 * and hands it to those statics, so comparison, equality and hashing all work on the decoded long.
 */
package com.talnoro.copybook.types;

/**
 * This class represents an EBCDIC Zoned Decimal value, which is variable length and
 * the right most byte's high nybble is the sign: 0xd is negative, 0xc is positive or 0xf is unsigned.
 * The bytes to the left have the EBCDIC code 0xf and the low nybble is a 0-9 character.
 */


public class EbcdicZonedDecimal	implements	Comparable< EbcdicZonedDecimal >
{
	public		final static	int		intValue( byte[] zdValue )
	{
		return	( int ) longValue( zdValue );
	}
	public		final static	boolean	isSigned( byte[] zdValue )
	{
		// The mask is needed because a negative byte sign-extends on the shift, which would leave
		// extra high bits.
		byte nybble		= (byte) ( ( zdValue[ zdValue.length - 1 ] >> 4 ) & 0x0f  );

		if  ( nybble == 0x0f )
		return	false;
		else
		return	true;
	}
	public		final static	boolean	isSignedNegative( byte[] zdValue )
	{
		byte nybble		= (byte) ( ( zdValue[ zdValue.length - 1 ] >> 4 ) & 0x0f  );

		if  ( nybble == 0x0d )
		return	true;
		else
		return	false;
	}
	public		final static	boolean	isSignedPositive( byte[] zdValue )
	{
		byte nybble		= (byte) ( ( zdValue[ zdValue.length - 1 ] >> 4 ) & 0x0f  );

		if  ( nybble == 0x0c )
		return	true;
		else
		return	false;
	}
	public		final static	long	longValue( byte[] zdValue )
	{
		long	value		= 0;
		// Two entries per byte, high nybble first, so odd indices hold digits and index length*2-2
		// holds the last byte's sign.
		byte[]	nybble		= new byte [ zdValue.length * 2 ];
		int		index		= 0;

		for	( byte element : zdValue )
		{
			nybble[ index++ ]	= (byte) ( ( element >> 4 ) & 0x0f );
			nybble[ index++ ]	= (byte)   ( element        & 0x0f );
		}

		// Every byte's low nybble counts as a digit, whatever its zone; for example bytes F1 F2 D3
		// give digits 1, 2, 3, so value is 123, and the D sign below makes it -123.
		for	( int i = 1; i < ( zdValue.length * 2 ); i += 2 )
		{
			value					*= 10;
			value					+= nybble[ i ];
		}

		// The length check keeps an empty array from indexing at -2; such input decodes to 0.
		if ( zdValue.length > 0 && nybble[ ( zdValue.length * 2 ) - 2 ] == 0x0d )
		value				*= -1;

		return	value;
	}
	public		final static	byte[]	zdValue( long value )
	{
		return	zdValue( value, 0 );
	}
	public		final static	byte[]	zdValue( long value, boolean isUnsigned )
	{
		return	zdValue( value, 0, isUnsigned );
	}
	public		final static	byte[]	zdValue( long value, int len )
	{
		return	zdValue( value, len, false );
	}
	public		final static	byte[]	zdValue( long value, int len, boolean isUnsigned )
	{
		// zero still needs one digit
		int		minZDLen		= ( value == 0 ) ? 1 : ( int ) Math.log10( Math.abs( value ) ) + 1;
				// A len of zero or less means the minimum digit count; for -450, log10(450) is
				// about 2.65, which gives 3 digits.
				len				= ( len > 0 ) ? len : minZDLen;
		byte[]	zdValue			= new byte  [ len ];
		int		nybLen			= len * 2;
		byte[]	nybble			= new byte  [ nybLen ];
		long	unprocessed		= Math.abs( value );
		// The sign is found by comparing value with its absolute value.
		boolean	isNegative		= ( value != unprocessed );

		// Every zone nybble starts as 0xf, and the next step overwrites only the last byte's zone
		// with the sign.
		for ( int i = 0; i < nybLen; i += 2 )
		{
			nybble[ i ]			= ( byte ) 0x0f;
		}
		nybble[ nybLen - 2 ]	= isUnsigned
								? ( byte ) 0x0f 
								: isNegative
								? (byte) 0x0d
								: (byte) 0x0c;
		// Digits are filled from the right by remainder, and unused positions become 0. When len
		// is below the digit count, only the lowest len digits are kept.
		for ( int i = nybLen - 1; i >= 0; i -= 2 )
		{
			nybble[ i ]			= ( byte ) ( unprocessed - ( ( unprocessed / 10 ) * 10 ) );
			unprocessed			/= 10;
		}

		for ( int i = 0, j = 0; i < len; i ++, j += 2 )
		{
			// Continuing -450 with len 3, the pairs combine into bytes F4 F5 D0.
			zdValue[ i ]	= (byte) ( ( nybble[ j ] << 4 ) + nybble[ j + 1 ] );
		}

		return	zdValue;
	}
	/**
	 * zdValue() returns this array itself, so a caller's changes to it alter this instance.
	 */
	private		final			byte[]	zdValue;

	public						EbcdicZonedDecimal( long value )
	{
		this.zdValue			= zdValue( value );
	}
	public						EbcdicZonedDecimal( long value, boolean isUnsigned )
	{
		this.zdValue			= zdValue( value, 0, isUnsigned );
	}
	public						EbcdicZonedDecimal( long value, int len )
	{
		this.zdValue			= zdValue( value, len );
	}
	public						EbcdicZonedDecimal( long value, int len, boolean isUnsigned )
	{
		this.zdValue			= zdValue( value, len, isUnsigned );
	}

	/**
	 * Both sides are decoded, so arrays of different length or with a C versus F sign compare
	 * equal when their numbers match.
	 */
	@Override
	public
	final	int		compareTo( EbcdicZonedDecimal otherZD )
	{
		long	thisValue			= longValue();
		long	otherValue			= otherZD.longValue();

		return	( thisValue == otherValue ) ? 0 : ( thisValue < otherValue ) ? -1 : 1;
	}
	@Override
	public
	final	boolean	equals( Object object )
	{
		boolean	isSame	= false;

		if		( object instanceof EbcdicZonedDecimal )
		isSame	= ( longValue() == ( ( EbcdicZonedDecimal ) object ).longValue() );

		return	isSame;
	}
	@Override
	public
	final	int		hashCode()
	{
		// Equal values hash alike, as equals compares the numeric value.
		return	Long.hashCode( longValue() );
	}
	public
			int		intValue()
	{
		return	intValue( zdValue );
	}
	public
	final	boolean	isSigned()
	{
		return	isSigned( zdValue );
	}
	public
	final	boolean	isSignedNegative()
	{
		return	isSignedNegative( zdValue );
	}
	public
	final	boolean	isSignedPositive()
	{
		return	isSignedPositive( zdValue );
	}
	public
			long	longValue()
	{
		return	longValue( zdValue );
	}
	@Override
	public
			String	toString()
	{
		StringBuffer	buf				= new StringBuffer( "0x" );

		for ( byte element : zdValue )
		{
			// No padding is added, so a byte such as 0x05 appends only "5".
			String		hexStr			= Integer.toHexString( element & 0xff );
			buf.append( hexStr );
		}

		return	buf.toString();
	}
	public byte[] zdValue()
	{
		return zdValue;
	}
}
