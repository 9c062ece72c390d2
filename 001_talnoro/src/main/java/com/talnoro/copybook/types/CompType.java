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
                
                // A signed PIC reads the bytes as two's complement, so FF FF gives -1; the hex
                // text of an unsigned one carries no sign, so FF FF gives 65535.
                boolean isSigned = getMetaTypeData(node, CobolType.MetaSubType.PIC).toUpperCase().startsWith("S");
                BigInteger big = isSigned ? new BigInteger(bytesValue) : new BigInteger(hexValue, 16);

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
        // The point is dropped after scaling to the PIC's implied decimals, as COMP-3 does, so
        // 12.5 to a PIC 9(3)V99 becomes 1250.
        String pic = getMetaTypeData(node, CobolType.MetaSubType.PIC).toUpperCase();
        int valueSize = Integer.parseInt(getMetaTypeData(node, CobolType.MetaSubType.DISPLEN));
        if (value.startsWith("-")) {
            valueSize++;
        }
        value = removeLiteralDecimal(node, value, valueSize, !pic.startsWith("S"));
        
        long longValue = Long.parseLong(value);
        // A negative value becomes its 16-digit two's complement; for example, -1 gives
        // FFFFFFFFFFFFFFFF. Sign-extension bytes beyond the storage size are dropped, so -1 in
        // 2 bytes gives FFFF.
        String hexValue = Long.toHexString(longValue).toUpperCase();
        
        String storageSizeStr = getMetaTypeData(node, CobolType.MetaSubType.STORELEN);
        int storageSize = Integer.parseInt(storageSizeStr);
        while (hexValue.length() > storageSize * 2 && hexValue.startsWith("FF") && hexValue.charAt(2) >= '8') {
            hexValue = hexValue.substring(2);
        }
        int valueLen = hexValue.length();
        
        
        StringBuilder hexBuff = new StringBuilder(hexValue);
		// This left-pads with zeros to two digits per storage byte, so 258 with a STORELEN of 4
		// gives 00000102. A longer value is padded only to whole bytes and is not truncated.
		for (int i = 0, n = Math.max((storageSize * 2) - valueLen, valueLen % 2); i < n; i++) {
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
