/*
 * Names the labelled entries in a metadata string and extracts their text. Each entry is its
 * three-letter label, a ':', the value and a closing '^', so "PIC:S9(3)^STL:2^" yields "S9(3)" for
 * PIC and 2 for STORELEN. PIC values are upper-cased and SGP values lower-cased on read, and every
 * helper test goes through getMetaTypeData.
 */
package com.talnoro.copybook.types;

public enum MetaSubType {

	DEPENDSPOSITION("DPS"),
	DISPLEN("DSL"),
	FIELDPOSITION("FPS"),
	ISSIGNED("SGN"),
	PIC("PIC") {
		@Override
		public String getMetaTypeData(final String metaType) {
			final String rval = super.getMetaTypeData(metaType);
			return (rval != null ? rval.toUpperCase() : null);
		}
	},
	REDEFINES("RDF"),
	SCHEMA("SCH"),
	SIGNPOSITION("SGP") {
		@Override
		public String getMetaTypeData(final String metaType) {
			final String rval = super.getMetaTypeData(metaType);
			return (rval != null ? rval.toLowerCase() : null);
		}
	},
	STORELEN("STL");

	private static final char DELIM_START = ':';
	static final char DELIM_END = '^';

	private final String label;

	MetaSubType(final String label) {
		this.label = label;
	}

	public String delimitedLabel() {
		return label() + DELIM_START;
	}

	public String label() {
		return label;
	}

	@Override
	public String toString() {
		return label();
	}

	public String getMetaTypeData(final String metaType) {
        String rval = null;
        if (metaType != null) {
            int start = metaType.indexOf(delimitedLabel());
            if (start != -1) {
                start += delimitedLabel().length();
                // The first match of the label is used, and a '^' must follow it; otherwise
                // indexOf returns -1 and substring throws.
                rval = metaType.substring(start, metaType.indexOf(DELIM_END, start));
            }
        }
		return rval;
	}

	boolean contains(final String metaType, final String s) {
	    final String metaTypeData = getMetaTypeData(metaType);
	    return metaTypeData != null && metaTypeData.contains(s);
	}

	boolean startsWith(final String metaType, final String prefix) {
	    final String metaTypeData = getMetaTypeData(metaType);
	    return metaTypeData != null && metaTypeData.startsWith(prefix);
	}

	char charAt(final String metaType, final int i) {
	    final String data = getMetaTypeData(metaType);
	    // A missing entry reads as the NUL character instead of throwing.
	    return (data != null ? data.charAt(i) : (char) 0);
	}

	public int parseInt(final String metaType) {
		final String metaTypeData = getMetaTypeData(metaType);
		// A missing entry reads as 0, while an entry that is present but not numeric throws
		// NumberFormatException.
		return metaTypeData == null ? 0 : Integer.parseInt(metaTypeData);
	}
}
