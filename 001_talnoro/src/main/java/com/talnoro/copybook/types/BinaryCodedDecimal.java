package com.talnoro.copybook.types;

class BinaryCodedDecimal {

    /**
	 * For a given number, returns a byte array containing the packed bytes (BCD).
	 * If the number of bytes is not positive, the minimum size needed for the number is used.
     */
    static final byte[] bcdValue( long decimal, boolean signed, int bytes ) {
    	
    	// zero still needs one digit; log10(0) is -Infinity
    	int decimalLen = decimal == 0 ? 1 : (int)Math.log10(Math.abs(decimal))+1;
    	// Digits plus one sign nybble, rounded up to whole bytes: signed 123 needs 2 bytes (0x12
    	// 0x3C), and 1234 needs 3.
    	int minBcdSize = ( decimalLen+2 )/2;
        if ( bytes <= 0 ) { // Kind of makes sense for an auto size calculation 
        	bytes=minBcdSize; 
        }
        byte[] bcdValue = new byte[ bytes ];
    	int nNybbles=2*bytes;
    	byte[] nybble= new byte[nNybbles];
    	long unprocessed = Math.abs(decimal);
    	boolean isNegative = decimal!=unprocessed;
    	
    	// D marks a negative, C a signed positive and F an unsigned value.
    	nybble[nNybbles-1] = isNegative ? (byte) 0x0d : ( signed?  (byte) 0x0c : (byte)0x0f );
    	// do not fill the last one - is the sign!
    	for ( int k = nNybbles-2; k >= 0; --k ) {
    		// If the value has more digits than fit, the high-order ones are dropped without
    		// error.
    		nybble[k]=(byte) (unprocessed-(unprocessed/10L)*10L);
    		unprocessed/=10L;
    	}
    	for ( int i = 0, j = 0; i < bytes; ++i, j+=2 ) {
    		bcdValue[ i ] = (byte)( ( nybble[j] << 4 ) + nybble[j+1] );
    	}

        return bcdValue;
    }

    /**
     * Decodes BCD data as a long value
     */
    static final long longValue( byte[] bcdValue ) {
    	long decimal=0;
    	byte[] nybble = new byte[2*bcdValue.length];
    	
        for ( int i = 0, j = 0; i < bcdValue.length; ++i, j+=2 ) {
        	nybble[j] = (byte)(( bcdValue[ i ] >> 4 ) & 0x0f );
        	nybble[j+1] = (byte)(bcdValue[ i ] & 0x0f);
        }
    	final int nybbles=2*bcdValue.length -1 ; //last digit is the sign, not part of the value
        for ( int j = 0; j < nybbles; ++j ) {
        	decimal*=10L;
        	decimal+=nybble[j];
        }
        // Only a D sign negates; C and F read as positive, and an empty array gives 0.
        if ( bcdValue.length > 0 && nybble[2*bcdValue.length-1] == 0x0d ) {
        	decimal*=-1L;
        }
    	return decimal;
    }


}
