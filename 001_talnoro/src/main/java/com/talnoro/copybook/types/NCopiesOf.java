/*
 * A fixed-length character sequence in which every position holds the same character, with no
 * backing array.
 */
package com.talnoro.copybook.types;

public class NCopiesOf implements CharSequence {

    private final char ch;
    private final int length;

    public NCopiesOf(final int n, final char ch) {
        this.ch = ch;
        // Negative counts clamp to zero.
        length = Math.max(0, n);
    }

    @Override
    public char charAt(final int index) {
        // The index is ignored, so every position returns the same character.
        return ch;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public CharSequence subSequence(final int start, final int end) {
        return new NCopiesOf(end - start, ch);
    }

    @Override
    public String toString() {
        return new StringBuilder(this).toString();
    }
}
