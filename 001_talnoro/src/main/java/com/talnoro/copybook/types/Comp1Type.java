/*
 * Converts a COMP-1 field between IEEE 754 single-precision bytes and the node's text, using
 * BinaryFloatingPoint for the byte work and registering the type as a string alias named
 * computational-1. Reading decodes the bytes to a float and formats it with Float.toString.
 * Writing parses the literal back to a float and returns its four bytes as a hex string.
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
 * Supports COMP-1 - single precision float.
 *
 */
public class Comp1Type extends CobolType{

    public static final Type INSTANCE = NativeTypes.STRING.createAlias("computational-1", new Comp1Type());

    @Override
    public void deserialise(byte[] bytesValue, String tag, MessageFieldNode node, Type type, String encoding, boolean setValue) throws GHException {
        String nodeValue = null;
        
        // A supplied tag is used as the value, and the bytes are then not decoded.
        if (tag != null) {
            nodeValue = tag;
        } else {    
            if (bytesValue != null && bytesValue.length > 0) {
                // Four bytes decode directly, eight are read as a double and narrowed, and any
                // other length gives 0.0.
                float floatValue = BinaryFloatingPoint.floatValue(bytesValue);
                nodeValue = Float.toString(floatValue);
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
	       
	        float nodeValue = Float.parseFloat(value);
	        // Always four bytes, most significant first.
	        byte[] bfp = BinaryFloatingPoint.bfpValue(nodeValue);
	        return GeneralUtils.convertBytesToHexString(bfp);
	}
}
