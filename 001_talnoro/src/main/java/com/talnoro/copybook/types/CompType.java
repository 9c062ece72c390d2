package com.talnoro.copybook.types;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;

import java.math.BigInteger;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Supports COMP / COMPUTATIONAL integral formats.
 *
 */
public class CompType extends CobolType {

	public static final Type INSTANCE = NativeTypes.STRING.createAlias("computational", new CompType());


	
    @Override
    public void deserialise(byte[] bytesValue, String tag, MessageFieldNode node, Type type, String encoding, boolean setValue) throws GHException {
        String nodeValue = null;
        
        if (tag != null) {
            nodeValue = tag;
        } else {    
            if (bytesValue != null && bytesValue.length > 0) {
                StringBuilder hexBuilder = new StringBuilder();

                for (byte b : bytesValue) {
                    int intValue = b & 0x000000FF;
                    String hexChar = Integer.toHexString(intValue);
                    
                    if (hexChar.length() == 1) {
                        // Two digits per byte keep each byte in its place. Without the zero, 01 02
                        // would read as hex 12 = 18 instead of 0x0102 = 258.
                        hexBuilder.append('0');
                    }
                    
                    hexBuilder.append(hexChar);
                }
                
                String hexValue = hexBuilder.toString();
                
                // The hex text carries no sign, so this number is never negative: FF FF gives
                // 65535, not -1.
                BigInteger big = new BigInteger(hexValue, 16);

                // longValue keeps only the low 64 bits. With 8 bytes and the top bit set, the
                // result wraps negative, and wider input loses its high bytes.
                nodeValue = Long.toString(big.longValue());
                nodeValue = padValueFront(nodeValue, node);
                // Padding happens before the decimal point is inserted and before the sign is
                // applied.
                nodeValue = insertDecimal(nodeValue, node);
                nodeValue = assignLiteralSign(nodeValue, node);
            }
        }
        
        setNodeValue(node, type, nodeValue, setValue);
    }

	@Override
	public String serialise(MessageFieldNode node, String encoding, byte textPadding, boolean truncate, boolean getValue) throws GHException {
		String value = node.getExpression(getValue);
		 
		if (StringUtils.isEmpty(value)) {
            value = "0";
        }
		
        //if the data is not literal treat in the same 
        //way as a character
        if (!isLiteral(value, node, getValue)) {
        	return super.serialise(node, encoding, textPadding, truncate, getValue);
        }
        
        value = normaliseSign(value);
        // The point is dropped without scaling, so 12.5 becomes 125. The text must already carry
        // the digits the implied decimal expects.
        value = value.replace(".", "");
        
        long longValue = Long.parseLong(value);
        // A negative value becomes its 16-digit two's complement; for example, -1 gives
        // FFFFFFFFFFFFFFFF.
        String hexValue = Long.toHexString(longValue).toUpperCase();
        
        String storageSizeStr = getMetaTypeData(node, CobolType.MetaSubType.STORELEN);
        int storageSize = Integer.parseInt(storageSizeStr);
        int valueLen = hexValue.length();
        
        
        StringBuilder hexBuff = new StringBuilder(hexValue);
		// This left-pads with zeros to two digits per storage byte, so 258 with a STORELEN of 4
		// gives 00000102. A longer value gets no padding and is not truncated.
		for (int i = 0, n = (storageSize * 2) - valueLen; i < n; i++) {
        	hexBuff.insert(0, '0');
        }
        
        
        hexValue = hexBuff.toString();
        byte[] bytesValue = new byte[hexValue.length() / 2];
        
        
        for (int i = 0, j = 0, n = hexValue.length(); i < n; i += 2, j++) {
        	int hexIntValue = Integer.parseInt(hexValue.substring(i, i + 2), 16);
        	
        	// Values 128 to 255 wrap to negative bytes with the same bit pattern.
        	bytesValue[j] = (byte)hexIntValue;
        }
        
		return GeneralUtils.convertBytesToHexString(bytesValue);
	}
}
