/*
 * Packed-decimal fields, reached through two type aliases that share one instance, convert through
 * BinaryCodedDecimal with display and store formatting applied around it.
 */
package com.talnoro.copybook.types;

import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

class PackedDecimalType extends NumericCobolType {
	
	private static final PackedDecimalType IMPL = new PackedDecimalType();
	static final Type PACKED_DECIMAL = NativeTypes.STRING
			.createAlias("packed-decimal", IMPL);
	static final Type COMPUTATIONAL_3 = NativeTypes.STRING
			.createAlias("computational-3", IMPL);

	@Override
	public String deserialise(final String metaType, final byte[] bytesValue, final IoContext ctx) {
		final String nodeValue =  Long.toString(BinaryCodedDecimal.longValue(bytesValue));
		return formatNumericForDisplay(metaType, nodeValue);
	}
	
	@Override
	protected byte[] serialise(final String metaType, String value, final IoContext ctx) {
		
		value = formatNumericForStore(metaType, value);
		
		// The formatted text must parse as a long or NumberFormatException is thrown; the STL
		// entry is passed as the size, and 0 is passed if it is absent.
		return 
			BinaryCodedDecimal.bcdValue(
				Long.parseLong(value), 
				isSigned(metaType), 
				MetaSubType.STORELEN.parseInt(metaType));
	}
}
