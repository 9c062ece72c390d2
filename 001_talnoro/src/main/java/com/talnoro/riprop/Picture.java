package com.talnoro.riprop;

/**
 * The picture of one field of a RIP/ROP record layout.
 */
public interface Picture {

	int getSize();

	/** The COBOL PIC clause of the field, e.g. "PIC X(10)". */
	String getPicStatement();
}
