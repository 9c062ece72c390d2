/*
 * Base for numeric COBOL types: null or blank input is treated as "0" before trimNumeric
 * normalises it.
 */
package com.talnoro.copybook.types;

public abstract class NumericCobolType extends CobolImplType {

	@Override
	protected String sanitize(final String expression) {
		return sanitizeImpl(expression);
	}

	public static String sanitizeImpl(final String expression) {
		final String sanitized = expression == null || expression.trim().length() == 0 ? "0" : expression;
		return trimNumeric(sanitized);
	}
}
