/*
 * Parses a "date dd.mm.yyyy ... width N" description, with an optional default, delimiter or picX
 * marker, into a digit count and renders it as a PIC 9 clause. Matching uses find with no start
 * anchor, so any text may come before "date".
 */
package com.talnoro.riprop.elementary;

import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.riprop.Picture;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PicDate implements Picture {
	
	private static final Pattern EXTRACT = Pattern.compile("date dd\\.mm\\.yyyy width (\\d+)$");

	private static final Pattern EXTRACT_DEFAULT = Pattern.compile("date dd\\.mm\\.yyyy width (\\d+) default: (.+)$");

	private static final Pattern EXTRACT_DELIMITED = Pattern.compile("date dd\\.mm\\.yyyy width (\\d+) delimited by (.+)$");
	
	private static final Pattern EXTRACT_EXCEPTION = Pattern.compile("date dd\\.mm\\.yyyy picX width (\\d+)$"); //picX type in date

	int m_digits;
	String m_default;
	String m_delimited;

	/**
	 * Patterns are tried in order and the first match wins. There is no try block here, so a width
	 * too large for an int surfaces as the NumberFormatException from Integer.valueOf rather than
	 * as the invalid-clause message.
	 */
	public PicDate(String picture) {
		
		Matcher m = EXTRACT.matcher(picture);
		if (m.find()) {
			// The stored count is the given width plus two, so width 8 yields PIC 9(10) in
			// getPicStatement.
			m_digits = Integer.valueOf(m.group(1)).intValue() + 2; // +2 for delimiters
			return;
		}

		m = EXTRACT_DEFAULT.matcher(picture);
		if (m.find()) {
			m_digits = Integer.valueOf(m.group(1)).intValue() + 2; // +2 for delimiters
			m_default = m.group(2);
			return;
		}

		m = EXTRACT_DELIMITED.matcher(picture);
		if (m.find()) {
			m_digits = Integer.valueOf(m.group(1)).intValue() + 2; // +2 for delimiters
			m_delimited = m.group(2);
			return;
		}
		
		m = EXTRACT_EXCEPTION.matcher(picture);
        if (m.find()) {
            // The picX form adds two as well, the same as the other date forms.
            m_digits = Integer.valueOf(m.group(1)).intValue() + 2;
            return;
        }


		throw new RuntimeException(GHMessages.PicDate_invalidPicClause + picture);

	}

	public int getSize() {
		return 0;
	}

	public String getPicStatement() {
		String pic = "PIC 9(";

		pic += m_digits + ")";

		return pic;
	}
	
}
