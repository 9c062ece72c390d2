package com.talnoro.copybook.expander;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.copybook.types.CobolType;
import com.talnoro.schema.AssocDef;
import com.talnoro.tags.TagUtils;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.type.TypeImplementation;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

// This class is responsible for processing nodes during the serialisation and
// deserialisation process.

public class CopybookNodeProcessor {
    
    /**
     * Set by callers while deserialising; the node length calculation takes its start from here.
     */
    private int m_currentPosition;
    private int m_messageLength = 0;
    /**
     * Accumulates the shortening from removed ODO instances; it is only ever reduced by trimming.
     */
    private int m_odoOffset;
    private final Map<Integer,String> m_positionValue = new HashMap<Integer,String>();
    private final FieldExpanderProperties m_properties;
    /**
     * Extra length from tag values longer than their field; it is added to the reported message
     * length.
     */
    private int m_tagAdjustment = 0;

    public CopybookNodeProcessor(FieldExpanderProperties properties) {
        m_properties = properties;
        
        setCurrentPosition(0);
        m_odoOffset = 0;
    }

    /**
     * Adjust the OdoOffset
     * 
     * This may be negative in the case you want to subtract any of the OdoOffset or
     * positive to add to it.
     * 
     * @param adjustment
     * @return the new Odo Offset
     */
    public int adjustOdoOffset(final int adjustment) {
        // Only non-zero adjustments are logged.
        if( adjustment != 0) {
            Logger.getLogger( CopybookNodeProcessor.class.getName()).log( Level.FINEST, "* Adjusting ODO offset from " + m_odoOffset + " by " + adjustment);
        }
        
        m_odoOffset += adjustment;
        return m_odoOffset;
    }

    /**
     * Compile the source node to a HEX encoded Copybook stream
     * 
     * @param sourceNode The source node to compile
     * @param encoding The encoding to use for string types (String)
     * @param textPadding The padding byte to use in the copybook stream
     * @param truncate Whether or not to truncate overflows (PIC type specific)
     * @param getValue Whether or not to get the source node value or just the expression
     * @return the HEX encoded stream
     * @throws GHException
     */
    public String compile(MessageFieldNode sourceNode,
                          final String encoding,
                          final byte textPadding,
                          final boolean truncate,
                          final boolean getValue)
    throws GHException {
        // Once a trailing byte-array or string field is written, later children skip nested
        // compile and Cobol serialisation. They must then be byte-array or string fields
        // themselves, or an AssertionError is thrown.
        boolean trailer = false;
        final StringBuilder buff = new StringBuilder();
        for (MessageFieldNode node : sourceNode.getChildren()) {
            // Drops any mapping stored under this node's name. Then, if the node REDEFINES
            // another, it maps the redefined name to this node's name, e.g. A -> B.
            m_properties.remove(node.getName());
            final String redefines = CobolType.getMetaTypeData(node, CobolType.MetaSubType.REDEFINES);
            if (redefines != null && redefines.length() > 0) {
            	m_properties.put(redefines, node.getName());
            }
            
            if (!trailer && node.isMessage()) {
                buff.append(compile(node, encoding, textPadding, truncate, getValue));
            } else {            
                final TypeImplementation implementation = node.getType().getImplementation();
                if (!trailer && implementation instanceof CobolType) {
                    final CobolType cobolType = (CobolType) implementation;
                    buff.append(cobolType.serialise(node, encoding, textPadding, truncate, getValue));
    
                } else {
                    final String value = node.getExpression(getValue);
                    if (node.getType() == NativeTypes.BYTE_ARRAY.getInstance()) {
                        // Final raw data trailing field processing
                        if (CobolType.isLiteral(value, node, getValue)) {
                            if( value != null ){
                                buff.append(value);
                            }
                        } else {
                            // A byte array whose value is not a literal contributes a single zero
                            // byte.
                            buff.append("00");
                        }
                        trailer = true;
                        
                    } else if (node.getType() == NativeTypes.STRING.getInstance()) {
                        // Final string trailing field processing
                        buff.append(GeneralUtils.convertBytesToHexString(GeneralUtils.convertStringToBytes(value, encoding)));
                        trailer = true;
                        
                    } else {
                        // Unsupported leaf node type
                        throw new AssertionError(String.format("Unknown type of copybook leaf node: %s",
                            implementation.getClass().getName()));
                    }
                }
            }
        }
        return buff.toString();
    }
    
    /**
     * decompile the given message according to the source (copybook) node.
     * 
     * byte[] byteValue - if supplied will be treated as the source message value rather than the value can supplied.
     * value - the implied value from the source message props
     * 
     * 
     */
    public String decompile( final byte[] bytesValue, 
                             String value,
                             final MessageFieldNode sourceNode,
                             final int childNodeNo,
                             final String encoding,
                             final byte textPadding,
                             final boolean setValue,
                             final Map<String, MessageFieldNode> nodeMap)
    throws GHException {
        final MessageFieldNode node = (MessageFieldNode) sourceNode.getChild(childNodeNo);
        // Registers the node under its FIELDPOSITION, or under "0" when it has none, so that later
        // DEPENDING ON lookups can find it. This must happen before the trim.
        nodeMap.put(String.valueOf(getNodePosition(node)), node);
        final int odoAdjustment = processMessageNodeDependsOn(node, nodeMap);
        updateMessageLength(node);
        // A node removed by the trim above has no parent. It is skipped, and the value passes
        // through unchanged.
        if (node.getParent() != null){
            if (node.isMessage()) {
                value = decompile( bytesValue, value, node, encoding, textPadding, setValue, nodeMap);
            } else {
                final Type type = node.getType();
                final CobolType cobolType = (CobolType) type.getImplementation();
            	value = cobolType.deserialiser( bytesValue, value, node, type, encoding, textPadding, setValue, this);
            }
        }
        // The ODO offset is only adjusted once the node has been processed
        adjustOdoOffset(odoAdjustment);
        
        return value;
    }
    
    /*
     * Index based loop; a child removed during decompilation is not skipped.
     */
    public String decompile( final byte[] bytesValue, 
                             String value,
                             final MessageFieldNode sourceNode,
                             final String encoding,
                             final byte textPadding,
                             final boolean setValue,
                             final Map<String, MessageFieldNode> nodeMap)
    throws GHException {
        
        for (int i = 0; i < sourceNode.getChildCount(); i++) {
            final MessageFieldNode item = (MessageFieldNode) sourceNode.getChild(i);
            value = decompile( bytesValue, value, sourceNode, i, encoding, textPadding, setValue, nodeMap);
            if (item.getParent() == null) {
                // The removed child's slot is now held by the next sibling, so the same index is
                // visited again.
                i--;
            }
        }
        
        return value;
    }
        
    public int getCurrentMessageLength() {
        return m_messageLength + m_tagAdjustment;
    }

    public int getCurrentPosition() {
        return m_currentPosition;
    }
    
    /**
     * Work out the node's length from the STORELEN meta data.
     * 
     * @param node
     */
    private int getNodeLength(MessageFieldNode node) {
        // A missing or empty STORELEN gives 0. A non-numeric value throws NumberFormatException.
        int nodeLength = 0;
        final String nodeLen = CobolType.getMetaTypeData(node, CobolType.MetaSubType.STORELEN);
        if (nodeLen != null && nodeLen.length() > 0) {
            nodeLength = Integer.parseInt(nodeLen);
        }
        return nodeLength;
    }
    
    /**
     * Work out the node's position from the FIELDPOSITION meta data.
     */
    private int getNodePosition(MessageFieldNode node) {
        // A missing or empty FIELDPOSITION gives 0. A non-numeric value throws
        // NumberFormatException.
        int pos = 0;
        final String nodePos = CobolType.getMetaTypeData(node, CobolType.MetaSubType.FIELDPOSITION);
        if (nodePos != null && nodePos.length() > 0) {
            pos = Integer.parseInt(nodePos);
        }
        return pos;        
    }

    public int getOdoOffset() {
        return m_odoOffset;
    }
    
    /**
     * Return the value stored for the given position
     *
     * @param position
     */
    public String getPositionValue( int position) {
    	// Returns null when nothing was stored for the position.
    	return m_positionValue.get(Integer.valueOf(position));
    }
    
    /**
     * DependsOn nodes require special care.
     * 
     * Removes any instances of the node beyond the count held by the depends on node.
     *  
     *  Returns the odo offset adjustment
     * 
     */
    private int processMessageNodeDependsOn( final MessageFieldNode node,
    		                                 final Map<String, MessageFieldNode> nodeMap) {
        // Only nodes with DEPENDSPOSITION metadata are trimmed. The count comes from the node
        // registered earlier at that position. The count stays 0 when that node has not been seen
        // yet, or when its expression is blank or does not parse; every instance is then removed,
        // including this one.
        final String dependsOnPosition = CobolType.getMetaTypeData(node, CobolType.MetaSubType.DEPENDSPOSITION);
        
        if (dependsOnPosition == null || dependsOnPosition.trim().length() <= 0) {
            return 0;
        } else {            
            int nInstances = 0;
            final MessageFieldNode parentNode = (MessageFieldNode) node.getParent();
            if (nodeMap.containsKey(dependsOnPosition)) {
                final MessageFieldNode messageFieldNode = nodeMap.get(dependsOnPosition);
                final String value = messageFieldNode.getExpression();
                if (StringUtils.isNotBlank(value)) {
                    try {
                        nInstances = Integer.parseInt(CobolType.normaliseLiteralNumber(value));
                    } catch (NumberFormatException e) {
                        System.err.println("Unable to parse " + messageFieldNode.getExpression());
                    }
                }
            }

            // If not the last node, exit here.    
			int counter = 0;
			// Trimming runs only while handling the instance whose running count reaches the
			// limit. For example, with 5 instances and a count of 2, the first instance returns 0
			// and the second removes instances 3 to 5.
			final Iterator<MessageFieldNode> nodeIter = parentNode.getChildren().iterator();
			while (nodeIter.hasNext()) {
				final MessageFieldNode candidate = nodeIter.next();
                if (node.getName().equals(candidate.getName())) {
                    counter++;
                    if (candidate == node && counter < nInstances) {
                        return 0;
                    }
                }
            }

            Logger.getLogger( CopybookNodeProcessor.class.getName()).log(Level.FINEST, "* Processing nodeDO for " + node.getName() + " with depends on count of " + nInstances);
            // If we get here then we have the last child of the node
            // Remove any instances beyond the depends on count
            int nFound = 0;
            int nRemoved = 0;
            final Iterator<MessageFieldNode> nodeIter2 = parentNode.getChildren().iterator();
            while (nodeIter2.hasNext()) {
                final MessageFieldNode sibling = nodeIter2.next();
                if (node.getName().equals(sibling.getName())) {
                    nFound++;
                    if (nFound > nInstances) {
                        sibling.remove();
                        nRemoved++;
                    }
                }
            }
            
            // Now return an adjustment so that all fields (including ODO ones)
            // have the correct length based on the non deleted fields.
            final int nodeLength = getNodeLength(node);
            // Removed instances shorten everything after them. For example, 3 removed instances
            // with STORELEN 10 give an adjustment of -30.
            final int adjustment = -(nRemoved * nodeLength);
            Logger.getLogger( CopybookNodeProcessor.class.getName()).log( Level.FINEST, "On last node, clearing up - found " + nFound + ", removed " + nRemoved + " giving adjustment of " + adjustment);
            
            return adjustment;
        }
    }

    public void setCurrentPosition(final int currentPosition) {
        m_currentPosition = currentPosition;
    }
    
    /**
     * ODO handling - input processing. Set all the ODO values for fields we've looked at.
     * @throws GHException
     */
    public void setDependsOns(final MessageFieldNode sourceNode,
            final boolean getValue,
            final Map<String, MessageFieldNode> nodeMap,
            final Map<String, MessageFieldNode> autoSetMap) throws GHException {        
        // Walks the tree depth first and registers each node by FIELDPOSITION, so a controlling
        // field must come before its dependents. The first dependent found sets the controller to
        // 1, and each later one adds 1. Three instances therefore leave it at 3.
        final Iterator<MessageFieldNode> sourceIter = sourceNode.getChildren().iterator();
        while (sourceIter.hasNext()) {
            final MessageFieldNode node = sourceIter.next();
            if (node.isMessage()) {
                setDependsOns(node, getValue, nodeMap, autoSetMap);
            }

            final String fieldPosition = CobolType.getMetaTypeData(node, CobolType.MetaSubType.FIELDPOSITION);
            nodeMap.put(fieldPosition, node);
            
            final String dependsOnPosition = CobolType.getMetaTypeData(node, CobolType.MetaSubType.DEPENDSPOSITION);
            if (dependsOnPosition == null || dependsOnPosition.trim().length() <= 0) {
                continue;
            } else {
                final MessageFieldNode odoNode = nodeMap.get(dependsOnPosition);
                if (odoNode == null) {
                    System.err.println("No node found for pos " + dependsOnPosition);
                    continue;
                }
                String odoValue = "1";
                // autoSetMap records which controllers have already been reset to 1 during this
                // walk.
                if (!autoSetMap.containsKey(dependsOnPosition)) {
                    autoSetMap.put(dependsOnPosition, odoNode);
                    Logger.getLogger( CopybookNodeProcessor.class.getName() ).log(Level.FINEST, "Setting ODO source node " + node.getName() + " to 1");
                } else {
                    odoValue = odoNode.getExpression(getValue);
                    // Throws NumberFormatException if the controller's current expression is not
                    // an integer.
                    final int odoNum = Integer.parseInt(odoValue) + 1;
                    odoValue = Integer.toString(odoNum);
                    Logger.getLogger( CopybookNodeProcessor.class.getName() ).log(Level.FINEST, "Incrementing ODO source node " + node.getName() + " to " + odoNum);
                }
                
                if (odoValue != null) {
                	// getValue chooses whether the controller's value or its expression is
                	// overwritten.
                	if (getValue) {
                		odoNode.setValue(odoValue, odoNode.getType());
                	} else {
                		odoNode.setExpression(odoValue, odoNode.getType());
                	}
                }
            }
        }
    }
    
    /**
     * Add to the position map
     *
     * @param position
     */
    public void setPositionValue(int position, String value) {
        m_positionValue.put( Integer.valueOf( position),  value);
    }
    
    /**
     * Check to see if we need to update the message length based on the provided node.
     * 
     * @param node
     */
    private void updateMessageLength(final MessageFieldNode node) {
        // The end position is 1-based. For example, current position 10 and STORELEN 4 give bytes
        // 11..14, so the end is 14. A fixed OCCURS 3 gives 11 + 12 - 1 = 22.
        final int nodeLength = getNodeLength(node);
        final int nodePosition = getCurrentPosition() + 1;
        int messageLength = nodePosition + nodeLength - 1;
        //Are we a repeating thingie? - check here because dependend on nodes will have been removed.
        final AssocDef assocDef = node.getAssocDef();
        if (node.getAssocDef() != null) {
            final int minOccurs = assocDef.getMinOccurs();
            final int maxOccurs = assocDef.getMaxOccurs();
            // Only fixed repeats of more than one occurrence widen the span. Varying ones are
            // counted through their remaining instances.
            if (minOccurs > 1 && minOccurs == maxOccurs) {
                messageLength = nodePosition + nodeLength * minOccurs - 1;
            }
        }
        
        // The length is a high-water mark and never shrinks.
        if (m_messageLength < messageLength) {
            if (m_messageLength != messageLength) {
                Logger.getLogger( CopybookNodeProcessor.class.getName() ).log(Level.FINEST, "* Adjusting expected message length from " + m_messageLength + " to " + messageLength);
            }
            m_messageLength = messageLength;
        }
    }
    
    public void updateTagAdjustment(final MessageFieldNode node, final String value) {
        // Only values that contain tags add length. For example, a 12-character tag expression in
        // a 5-byte field adds 7, and values that fit add nothing.
        if (TagUtils.containsTags(new String[]{value})) {
            final int nodeLength = getNodeLength(node);
            if (value.length() > nodeLength) {
                m_tagAdjustment += value.length() - nodeLength;
            }            
        }
    }
}
