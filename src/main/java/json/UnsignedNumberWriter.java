/*
 * Prints byte, short, int and long values as unsigned decimal text, by masking or converting the
 * signed bits. When quoted is set, the text goes through printQuoted instead of printText.
 */
package json;

import kotlinx.serialization.json.internal.InternalJsonWriter;

public final class UnsignedNumberWriter extends TokenWriter {
    public final boolean quoted;

    @Override
    public final void writeUnsignedByte(byte value) {
        if (this.quoted) {
            // Masking with 0xFF reads the byte as unsigned, so byte -1 prints 255.
            this.printQuoted(String.valueOf(value & 0xFF));
        } else {
            this.printText(String.valueOf(value & 0xFF));
        }

    }

    @Override
    public final void writeUnsignedShort(short value) {
        if (this.quoted) {
            this.printQuoted(String.valueOf(value & 0xFFFF));
        } else {
            this.printText(String.valueOf(value & 0xFFFF));
        }

    }

    @Override
    public final void writeUnsignedInt(int value) {
        if (this.quoted) {
            // Widening to long and then masking keeps only the low 32 bits, so int -1 prints
            // 4294967295.
            this.printQuoted(Long.toString((long) value & 0xFFFFFFFFL, 10));
        } else {
            this.printText(Long.toString((long) value & 0xFFFFFFFFL, 10));
        }

    }

    @Override
    public final void writeLongValue(long value) {
        // Zero stays "0", and positive values use Long.toString directly; only negative values
        // need the digit loop.
        String text = "0";
        if (value != 0L) {
            if (value > 0L) {
                text = Long.toString(value, 10);
            } else {
                // a negative long is written as its unsigned decimal value
                char[] digits = new char[64];
                int pos = 63;
                // The unsigned shift halves the value without sign extension, and dividing by 5
                // then gives the unsigned value divided by 10. For -1, that is
                // 18446744073709551615: the quotient is 1844674407370955161 and the last digit is
                // 5.
                long quotient = (value >>> 1) / 5;
                long radix = 10;
                digits[63] = Character.forDigit((int) (value - quotient * radix), 10);
                // The quotient is now nonnegative, so signed % and / give the remaining digits,
                // filled from right to left.
                for (; quotient > 0L; quotient /= radix) {
                    pos--;
                    digits[pos] = Character.forDigit((int) (quotient % radix), 10);
                }
                text = new String(digits, pos, 64 - pos);
            }
        }
        if (this.quoted) {
            printQuoted(text);
        } else {
            printText(text);
        }

    }

    public UnsignedNumberWriter(InternalJsonWriter writer, boolean quoted) {
        super(writer);
        this.quoted = quoted;
    }
}
