package com.talnoro.copybook.expander;

class ByteArrayTagUtils {

	/**
	 * @param fragment where to search for the tag.
	 * @param startOffset optionally start the search after this point (Relative to fragment)
	 * @param maxLength the maximum distance to search for the tag (If the startOffset is specified, this is relative to the startOffset)
	 * @param tagRefMarker marker which signifies the start and end of each tag ref.
	 * @param maxTagLength maximum length of a single tag ref in bytes.
	 * @return the length from startOffset to the end of the tag ref, or -1 if no tagRefMarker is found
	 */
	static int lengthOfEndOfTagRef(byte[] fragment, int startOffset, int maxLength, byte[] tagRefMarker, int maxTagLength) {
	
		int absoluteEnd = startOffset + maxLength;
		// The start marker must begin before this absolute position.
		int absoluteHorizon = startOffset + maxTagLength;
		
		while (true) {
			int startTagStart = indexOf(fragment, startOffset, absoluteEnd - startOffset, tagRefMarker, absoluteHorizon - startOffset);
			if (startTagStart == -1) {
				break;
				
			} else {
				// The start marker was found and has it's end marker straight after it. 
				// Reset the startOffset +1 when that is the case, otherwise we will end up 
				// searching the end marker for the start marker as the end of the tag
				// So we're now searching for the end-ref 
				int startOffsetNew = startTagStart + tagRefMarker.length;
				int startTagEnd = indexOf(fragment, startOffsetNew, absoluteEnd - startOffsetNew, tagRefMarker);
				
				if (startTagEnd == -1) {
					// A start marker with no end marker after it is no tag ref.
					break;

				} else if (startTagEnd == startTagStart + tagRefMarker.length) {
					// An empty ref (end marker right after the start) is skipped by moving one
					// byte on and retrying. The end and horizon stay fixed, so each retry narrows
					// the window. Later results are relative to the moved startOffset.
					startOffset++;
					
				} else {						
					return startTagEnd + tagRefMarker.length - startOffset;
				}
			}
		}
		
		return -1;
	}

	private static int indexOf(byte[] fragment, int offset, int maxLength, byte[] find) {
		return indexOf(fragment, offset, maxLength, find, maxLength);
	}
	
	private static int indexOf(byte[] fragment, int offset, int maxLength, byte[] find, int maxTagLength) {
		
		// Callers must keep offset + maxLength within the array.
		if (fragment.length < offset + maxLength) {
			throw new ArrayIndexOutOfBoundsException();
		}
		
		int startSearchAt = offset;
		// Only start positions are limited here. A match may run past endSearchAt, so the inner
		// loop checks against the array length instead.
		int endSearchAt = offset + Math.min(maxLength, maxTagLength);
		for (int x = startSearchAt; x < endSearchAt; x++) {
			boolean isMatch = true;
			
			for (int y = 0; y < find.length; y++) {
				if (x + y >= fragment.length || fragment[x + y] != find[y]) {
					isMatch = false;
					break;
				}
			}
			
			if (isMatch) {
				// Absolute index within fragment, not relative to offset.
				return x;
			}
		}
		
		return -1;
	}
}
