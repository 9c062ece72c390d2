/*
 * Parses a "picX width N" description, which may end in flexible, a default value or a delimiter,
 * into a character count and an optional default. It then renders a PIC X clause, with a VALUE IS
 * part when a usable default was captured. getSize reports the same count that is used in the
 * clause.
 */
package com.talnoro.riprop.elementary;

import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.riprop.Picture;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PicX implements Picture {

	private static final Pattern EXTRACT = Pattern.compile("picX width (\\d+)$");

	private static final Pattern EXTRACT_FLEXIBLE = Pattern.compile("picX width (\\d+) flexible$");
	
	private static final Pattern EXTRACT_DEFAULT = Pattern.compile("picX width (\\d+) default: (.+)$");

	private static final Pattern EXTRACT_DELIMITED = Pattern.compile("^.* width (\\d+) delimited by (.+)$");

	private int m_chars;

	private String m_default;

	public PicX(String picture) {
		try
		{
			Matcher m = EXTRACT.matcher(picture);
			if (m.find()) {
				m_chars = Integer.valueOf(m.group(1)).intValue();
				return;
			}
	
			// Only a match on the default pattern stores m_default. The delimited and flexible
			// forms leave it null, so their clause carries no VALUE part.
			m = EXTRACT_DELIMITED.matcher(picture);
			if (m.find()) {
				m_chars = Integer.valueOf(m.group(1)).intValue();
				return;
			}
	
			m = EXTRACT_DEFAULT.matcher(picture);
			if (m.find()) {
				m_chars = Integer.valueOf(m.group(1)).intValue();
				m_default = m.group(2);
				return;
			}
			
			m = EXTRACT_FLEXIBLE.matcher(picture);
			if (m.find()) {
				m_chars = Integer.valueOf(m.group(1)).intValue();
				return;
			}
		}
		catch(Exception e)
		{
			// We have caught a RuntimeException e.g. NumberFormatException
			throw new RuntimeException(GHMessages.PicX_invalidPicxClauseException + picture);
		}

		throw new RuntimeException(GHMessages.PicX_unrecognizedPicxClauseException + picture);
	}

	public int getSize() {
		return m_chars;
	}

	public String getPicStatement() {
		String line = "PIC X(" + m_chars + ")";

		// The first and last characters of the default are dropped before it is quoted, so "'AB'"
		// becomes VALUE IS 'AB'. A default of two characters or fewer adds no VALUE part.
		if (m_default != null && m_default.length() > 2) {
			line += " VALUE IS '" + m_default.substring(1, m_default.length() - 1) + "'";
		}
		return line;
	}
	
}
