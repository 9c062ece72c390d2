package com.talnoro.copybook.types;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Supports packed decimal; BCD number based formats.
 *
 */
public class Comp3Type extends CobolType {

	public static final Type INSTANCE = NativeTypes.STRING.createAlias("computational-3", new Comp3Type());

    @Override
    public void deserialise(byte[] bytesValue, String tag, MessageFieldNode node, Type type, String encoding, boolean setValue) throws GHException {
        String nodeValue = null;
        
        if (tag != null) {
            nodeValue = tag;
        } else {    
            if (bytesValue != null && bytesValue.length > 0) {
                // The packed bytes are decoded to a whole number; any decimal scale is applied
                // afterwards by insertDecimal.
                long longValue = BinaryCodedDecimal.longValue(bytesValue);
                nodeValue = Long.toString(longValue);
                // The decimal point is inserted before the sign and the front padding are applied,
                // so those steps see the scaled text.
                nodeValue = insertDecimal(nodeValue, node);
                nodeValue = assignLiteralSign(nodeValue, node);
                nodeValue = padValueFront(nodeValue.trim(), node);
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
	        
	        value = normaliseLiteralNumber(value);
	        
	        // Only a leading S marks the field as signed. An empty PIC makes the substring below
	        // throw StringIndexOutOfBoundsException.
	        String pic = getMetaTypeData(node, CobolType.MetaSubType.PIC).toUpperCase();
	        int valueSize = Integer.parseInt(getMetaTypeData(node, CobolType.MetaSubType.DISPLEN));
	        
	        //check if unsigned field as affects both
	        //leading zeros and BCD values
	        boolean isUnsigned = pic.substring(0, 1).equalsIgnoreCase("S") ? false : true;
	        
	        //if number is negative it will take an additional
	        //location for the -ve sign (if size is limited 
	        //it will try to cut off digits)
	        if (value.startsWith("-")) {
	            // For example, -123 against a DISPLEN of 3 is checked against 4.
	            valueSize++;
	        }
	        
	        //remove the explicit and implicit decimal place
	        //i.e. 110.45 to a PIC 999V99 = 11045
	        value = removeLiteralDecimal(node, value, valueSize, isUnsigned);
	        
	        //if a literal value has been supplied and it can
	        //not be placed in the buffer defined by the PIC
	        //raise a warning.
	        value = checkLiteralFitsInBuffer(node, value, valueSize, truncate);
	        
	       
	        // By now the value is an integer string with no decimal point. More digits than a long
	        // holds throw NumberFormatException.
	        long nodeValue = Long.parseLong(value);
	        
	        String bcdSizeStr = getMetaTypeData(node, CobolType.MetaSubType.STORELEN);
	        // The byte length of the packed field comes from STORELEN, which is separate from the
	        // digit count in DISPLEN.
	        int bcdSize = Integer.parseInt(bcdSizeStr);
	        
	        byte[] bcd = BinaryCodedDecimal.bcdValue(nodeValue, bcdSize, isUnsigned);
	        
	        //as COMP-3 deals with byte boundaries; creating the
	        //bytes is easier than working with strings however
	        //the function of the node requires Strings...
	        return GeneralUtils.convertBytesToHexString(bcd);
	}
}
