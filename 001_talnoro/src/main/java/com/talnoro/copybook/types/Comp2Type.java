/*
 * Converts a COMP-2 field between IEEE 754 double-precision bytes and the node's text, in the same
 * way as COMP-1 but at double width, under the alias computational-2. Reading decodes the bytes
 * with BinaryFloatingPoint.doubleValue and formats them with Double.toString. Writing parses the
 * literal with Double.parseDouble and returns its eight bytes as hex.
 */
package com.talnoro.copybook.types;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Supports COMP-2 - double precision Float.
 *
 */
public class Comp2Type extends CobolType {

	public static final Type INSTANCE = NativeTypes.STRING.createAlias("computational-2", new Comp2Type());
	
    @Override
    public void deserialise(byte[] bytesValue, String tag, MessageFieldNode node, Type type, String encoding, boolean setValue) throws GHException {
        String nodeValue = null;
        
        // A supplied tag is used as the value, and the bytes are then not decoded.
        if (tag != null) {
            nodeValue = tag;
        } else {    
            if (bytesValue != null && bytesValue.length > 0) {
                // Eight bytes decode directly, four are read as a float and widened, and any other
                // length gives 0.0.
                double doubleValue = BinaryFloatingPoint.doubleValue(bytesValue);
                nodeValue = Double.toString(doubleValue);
                nodeValue = assignLiteralSign(nodeValue, node);
            }
        }
        
        setNodeValue(node, type, nodeValue, setValue);
    }

	@Override
	public String serialise(MessageFieldNode node, String encoding, byte textPadding, boolean truncate, boolean getValue) throws GHException {
		String value = node.getExpression(getValue);
		 
		// An empty expression is written as zero, which is all-zero bits.
		if (StringUtils.isEmpty(value)) {
            value = "0";
        }
        
        //if the data is not literal treat in the same 
        //way as a character
        if (!isLiteral(value, node, getValue)) {
        	return super.serialise(node, encoding, textPadding, truncate, getValue);
        }
        
        value = normaliseSign(value);
        double nodeValue = Double.parseDouble(value);
        // Always eight bytes, most significant first.
        byte[] bfp = BinaryFloatingPoint.bfpValue(nodeValue);
        return GeneralUtils.convertBytesToHexString(bfp);
	}
}
