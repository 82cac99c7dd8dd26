/*
 * Wraps a char array as a CharSequence whose logical length can be set below the array size;
 * toString and subSequence stop at that length, while charAt indexes the array directly.
 */
package json;

import kotlin.text.StringsKt;

public final class CharArrayView implements CharSequence {
    public final char[] chars;
    /**
     * Starts at chars.length; lowering it hides the tail from toString and subSequence, but charAt
     * still reads any index within the array.
     */
    public int length;

    @Override
    public final char charAt(int index) {
        return this.chars[index];
    }

    @Override
    public final int length() {
        return this.length;
    }

    @Override
    public final CharSequence subSequence(int startIndex, int endIndex) {
        // The end is clamped to length, so with length 5, subSequence(2, 9) copies positions 2 to
        // 4.
        int newEnd = Math.min(endIndex, this.length);
        return StringsKt.concatToString(this.chars, startIndex, newEnd);
    }

    @Override
    public final String toString() {
        return StringsKt.concatToString(this.chars, 0, this.length);
    }

    public CharArrayView(char[] chars) {
        super();
        this.chars = chars;
        this.length = this.chars.length;
    }
}
