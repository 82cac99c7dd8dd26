package json;

/**
 * CharSequence over chars. Setting length below the array size shortens the visible text.
 */
public final class CharArrayView implements CharSequence {
    public final char[] chars;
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
        // endIndex is clamped to length, so a request past the visible end stops at length.
        int newEnd = Math.min(endIndex, this.length);
        String str = kotlin.text.q.G0(this.chars, startIndex, newEnd);
        return (CharSequence) str;
    }

    @Override
    public final String toString() {
        int current = this.length;
        int len = Math.min(current, current);
        String str = kotlin.text.q.G0(this.chars, 0, len);
        return str;
    }

    public CharArrayView(char[] chars) {
        super();
        this.chars = chars;
        this.length = this.chars.length;
    }
}
