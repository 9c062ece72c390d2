/*
 * Parses a numeric field description of the form "... width N", which may be followed by decimal,
 * default or delimiter text, into a digit count, decimal places and an optional default. It then
 * renders a COBOL PIC 9 clause from those values plus the signed and COMP-3 flags passed in. The
 * constructor does all the parsing, so getPicStatement only formats fields that were set there.
 */
package com.talnoro.riprop.elementary;

import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.riprop.Picture;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pic9 implements Picture {

	private static final Pattern EXTRACT = Pattern.compile("^.* width (\\d+)$");

	private static final Pattern EXTRACT_DECIMAL = Pattern.compile("^.* width (\\d+) decimal (\\d+)$");

	private static final Pattern EXTRACT_DEFAULT = Pattern.compile("^.* width (\\d+) decimal (\\d+) default: (.+)$");
	
	private static final Pattern EXTRACT_DEFAULT_DUP = Pattern.compile("^.* width (\\d+) decimal (\\d+) width 8 default: (.+)$");

	private static final Pattern EXTRACT_DELIMITED = Pattern.compile("^.* width (\\d+) decimal (\\d+) delimited by (.+)$");

	boolean m_signed;

	boolean m_isComp3;
	
	boolean m_isLeadingSign;

	int m_digits;

	int m_decPlaces;

	String m_default;

	/**
	 * Tries the patterns in turn and keeps the first match. Every pattern except EXTRACT ends with
	 * $ right after its last group, so a description with trailing text matches only the pattern
	 * that names that text. A digit string too large for an int becomes the invalid-clause
	 * exception. Text that matches no pattern falls through to the unrecognized-clause throw,
	 * which sits outside the try.
	 */
	public Pic9(String picture, boolean signed, boolean leading, boolean isComp3) {
		try
		{
			m_signed = signed;
			m_isLeadingSign = leading;
			m_isComp3 = isComp3;
			
			Matcher m = EXTRACT_DECIMAL.matcher(picture);
			if (m.find()) {
				m_digits = Integer.valueOf(m.group(1)).intValue();
				m_decPlaces = Integer.valueOf(m.group(2)).intValue();
				return;
			}
	
			m = EXTRACT_DEFAULT.matcher(picture);
			if (m.find()) {
				m_digits = Integer.valueOf(m.group(1)).intValue();
				m_decPlaces = Integer.valueOf(m.group(2)).intValue();
				m_default = m.group(3);
				return;
			}
			
			m = EXTRACT_DEFAULT_DUP.matcher(picture);
            if (m.find()) {
                m_digits = Integer.valueOf(m.group(1)).intValue();
                m_decPlaces = Integer.valueOf(m.group(2)).intValue();
                m_default = m.group(3);
                return;
            }
	
			m = EXTRACT_DELIMITED.matcher(picture);
			if (m.find()) {
				m_digits = Integer.valueOf(m.group(1)).intValue();
				m_decPlaces = Integer.valueOf(m.group(2)).intValue();
				return;
			}
	
			m = EXTRACT.matcher(picture);
			if (m.find()) {
				m_digits = Integer.valueOf(m.group(1)).intValue();
				// -1 marks a field with no decimal part, and getPicStatement treats it the same as
				// zero.
				m_decPlaces = -1;
				m_default = null;
				return;
			}
		}
		catch(Exception e)
		{
			// We have caught a RuntimeException e.g. NumberFormatException
			throw new RuntimeException(GHMessages.Pic9_invalidPic9ClauseException + picture);
		}
		throw new RuntimeException(GHMessages.Pic9_unrecognizedPic9ClauseException + picture);
	}

	public int getSize() {
		return 0;
	}

	public String getPicStatement() {
		int digits = m_digits;
		String pic = "PIC ";
		if (m_signed) {
			pic += "S";
			// The sign takes up one of the width positions, so it is removed from the digit count.
			digits -= 1;
		}
		pic += "9(";
		// Example: signed, width 7, decimal 2 leaves digits at 6, then 6-2-1 = 3, giving PIC
		// S9(3)V9(2). Unsigned width 5 with no decimal gives PIC 9(5).
		if( m_decPlaces <= 0 )
		{
			pic += digits + ")";
		}
		else
		{
			pic += (digits - m_decPlaces - 1) + ")" + "V9(" + m_decPlaces + ")";
		}

		if(m_isComp3)
			pic += " COMP-3";
		
		return pic;
	}
	
}
