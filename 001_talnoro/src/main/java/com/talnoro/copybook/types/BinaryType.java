package com.talnoro.copybook.types;

import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

import java.math.BigInteger;
import java.nio.ByteOrder;
import java.text.MessageFormat;
import java.util.Arrays;

class BinaryType extends NumericCobolType {

	private static final BinaryType			IMPL = new BinaryType();

	/**
	 * All three usage names share the one implementation.
	 */
	static final Type						BINARY = NativeTypes.STRING.createAlias("binary", IMPL);
	static final Type						COMPUTATIONAL = NativeTypes.STRING.createAlias("computational", IMPL);
	static final Type						COMPUTATIONAL_4 = NativeTypes.STRING.createAlias("computational-4", IMPL);
	
	@Override
	public String deserialise(String metaType, byte[] bytesValue, IoContext context) {
		// Little-endian stores are reversed first, so decoding always sees big-endian order.
		return formatNumericForDisplay(metaType, deserialize(metaType, adjustForEndianess(context, bytesValue)));
	}

	private String deserialize(String metaType, byte[] bytes) {
		boolean signed = MetaSubType.PIC.startsWith(metaType, "S");
		
		if (bytes.length == 0) {
			return "0";
		}
		
		// Signed fields read as two's complement and unsigned ones as a plain magnitude, so 0xFF
		// gives -1 or 255.
		BigInteger number = signed ? new BigInteger(bytes) : new BigInteger(1, bytes);
		return number.toString();
	}

	@Override
	protected byte[] serialise(String metaType, String value, IoContext context) {
		return adjustForEndianess(context, serialize(metaType, value));
	}

	private byte[] adjustForEndianess(IoContext context, byte[] bytes) {
		return context.getByteOrder() == ByteOrder.LITTLE_ENDIAN
			? reverse(bytes)
			: bytes;
	}

	private byte[] serialize(String metaType, String value) {
		value = formatNumericForStore(metaType, value);
		
		BigInteger number = toBigInteger(value);
		boolean signed = isSigned(metaType);
		
		if (!signed && number.signum() == -1) {
			throw new ArithmeticException(MessageFormat.format("Unsigned number is required rather than ''{0}''", value));
		}

		// This is minimal two's complement, which may gain a leading zero byte: 255 becomes 00 FF.
		byte[] rawBytes = number.toByteArray();
		int storeLen = MetaSubType.STORELEN.parseInt(metaType);
		if (storeLen == rawBytes.length) {
			return rawBytes;
		}
		
		if (rawBytes.length > storeLen) {
			if (storeLen  > 0) {
				// Allow to proceed if there's an extraneous 0 byte prefixing the data
				// BigInteger uses a signed 0 byte prefix to artificially enforce a numeric
				// interpretation of the bytes...
				if (!signed && rawBytes.length == storeLen + 1 && rawBytes[0] == (byte)0) {
					// That sign-only zero byte is dropped, so unsigned 255 fits a 1-byte field as
					// FF. A signed field needs it, and a longer value does not fit.
					return Arrays.copyOfRange(rawBytes, 1, rawBytes.length);
				}
			}
			
			throw new ArithmeticException(
				MessageFormat.format("Number ''{0}'' exceeds storage capacity of {1}byte(s)", value, storeLen));
		}
		
		byte[] padded = new byte [storeLen];
		

		// left-pad
		int significantByte = padded.length - rawBytes.length;
		System.arraycopy(rawBytes, 0, padded, significantByte, rawBytes.length);
		
		// Negative values are sign-extended with 0xFF bytes, so -2 in 4 bytes is FF FF FF FE;
		// others keep zero padding.
		if (signed && rawBytes[0] < 0) {
			// fill with negative sign bit.
			for (int i = 0; i < significantByte; i++) {
				padded[i] = (byte) -1;
			}

			return padded;
		} else {
			return padded;
		}
	}

}
