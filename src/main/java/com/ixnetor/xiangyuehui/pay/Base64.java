/*
 * Converts between bytes and standard Base64 text, using the + and / alphabet with = padding. Two
 * lookup tables, built once in the static block, drive both directions. encode packs every three
 * input bytes into four characters. decode removes spaces, tabs and line breaks, checks each
 * character against the table and unpacks every four characters into three bytes. Both methods
 * return null for null input, and decode also returns null for malformed input rather than
 * throwing.
 */
package com.ixnetor.xiangyuehui.pay;

public final class Base64 {

    /**
     * Maps a char code to its six-bit value, or to -1 for characters outside the alphabet. Only
     * indexes below 128 exist, which isValidBase64Char checks first.
     */
    private static byte[] DECODE_TABLE = new byte[128];

    private static char[] ENCODE_TABLE = new char[64];

    private static char PAD = '=';

    static
    {
        // Letters and digits are laid out as A-Z at 0-25, a-z at 26-51 and 0-9 at 52-61; for
        // example 'c' gives 99 - 97 + 26 = 28. Codes 43 and 47 are '+' and '/'.
        int i;
        for (i = 0; i < 128; i++)
            DECODE_TABLE[i] = -1;
        for (i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte)(i - 65);
        for (i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte)((i - 97) + 26);
        for (i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte)((i - 48) + 52);
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        // ENCODE_TABLE is the inverse of DECODE_TABLE, so ENCODE_TABLE[DECODE_TABLE[c]] == c for
        // every alphabet character.
        for (i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char)(65 + i);
        int j = 26;
        for (i = 0; j <= 51; i++, j++)
            ENCODE_TABLE[j] = (char)(97 + i);
        j = 52;
        for (i = 0; j <= 61; i++, j++)
            ENCODE_TABLE[j] = (char)(48 + i);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isValidBase64Char(char c)
    {
        // The bound check must come first; otherwise a char of 128 or more would index past the
        // end of DECODE_TABLE.
        return (c < '\200') && (DECODE_TABLE[c] != -1);
    }

    /**
     * Compacts the array in place by shifting non-whitespace chars to the front, and returns the
     * new logical length. Entries past that length are left stale, so the caller must ignore them.
     */
    private static int removeWhitespace(char[] chars)
    {
        if (chars == null)
            return 0;
        int i = 0;
        for (char c : chars)
            if (!isWhiteSpace(c))
                chars[(i++)] = c;
        return i;
    }

    public static String encode(byte[] bytes)
    {
        if (bytes == null)
            return null;

        // Works in bits. j is what is left after whole 24-bit groups, so it is always 0, 8 or 16,
        // and each whole or partial group yields four chars. For 5 bytes: i = 40, k = 1, j = 16, m
        // = 2, giving eight chars.
        int i = bytes.length * 8;
        if (i == 0)
            return "";
        int j = i % 24;
        int k = i / 24;
        int m = j != 0 ? k + 1 : k;
        char[] arrayOfChar = new char[m * 4];
        int i1 = 0;
        int i2 = 0;
        for (int n = 0; n < k; n++)
        {
            byte b1 = bytes[(i1++)];
            byte b2 = bytes[(i1++)];
            byte b3 = bytes[(i1++)];
            byte b5 = (byte)(b2 & 0xF);
            byte b6 = (byte)(b1 & 0x3);
            // Java bytes are signed, so shifting a negative byte right drags in sign bits, and the
            // XOR clears them. For example, byte 0xFF >> 2 stays all ones, and ^ 0xC0 leaves 0x3F,
            // which is a valid table index.
            byte b7 = (b1 & 0xFFFFFF80) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);
            byte b8 = (b2 & 0xFFFFFF80) == 0 ? (byte)(b2 >> 4) : (byte)(b2 >> 4 ^ 0xF0);
            byte b9 = (b3 & 0xFFFFFF80) == 0 ? (byte)(b3 >> 6) : (byte)(b3 >> 6 ^ 0xFC);
            arrayOfChar[(i2++)] = ENCODE_TABLE[b7];
            // Each output char joins the low bits of one byte with the high bits of the next. b6
            // supplies the top two bits of the second six-bit index, and b5 supplies the top four
            // bits of the third.
            arrayOfChar[(i2++)] = ENCODE_TABLE[(b8 | b6 << 4)];
            arrayOfChar[(i2++)] = ENCODE_TABLE[(b9 | b5 << 2)];
            arrayOfChar[(i2++)] = ENCODE_TABLE[(b3 & 0x3F)];
        }
        // One leftover byte gives two chars plus two pads. Two leftover bytes give three chars
        // plus one pad. The unused low bits are filled with zero.
        if (j == 8)
        {
            byte b1 = bytes[i1];
            byte b3 = (byte)(b1 & 0x3);
            byte b4 = (b1 & 0xFFFFFF80) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);
            arrayOfChar[(i2++)] = ENCODE_TABLE[b4];
            arrayOfChar[(i2++)] = ENCODE_TABLE[(b3 << 4)];
            arrayOfChar[(i2++)] = PAD;
            arrayOfChar[(i2++)] = PAD;
        }
        else if (j == 16)
        {
            byte b1 = bytes[i1];
            byte b2 = bytes[(i1 + 1)];
            byte b3 = (byte)(b2 & 0xF);
            byte b4 = (byte)(b1 & 0x3);
            byte b5 = (b1 & 0xFFFFFF80) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);
            byte b6 = (b2 & 0xFFFFFF80) == 0 ? (byte)(b2 >> 4) : (byte)(b2 >> 4 ^ 0xF0);
            arrayOfChar[(i2++)] = ENCODE_TABLE[b5];
            arrayOfChar[(i2++)] = ENCODE_TABLE[(b4 << 4 | b6)];
            arrayOfChar[(i2++)] = ENCODE_TABLE[(b3 << 2)];
            arrayOfChar[(i2++)] = PAD;
        }
        return new String(arrayOfChar);
    }

    public static byte[] decode(String string)
    {
        if (string == null)
            return null;
        char[] arrayOfChar = string.toCharArray();
        int i = removeWhitespace(arrayOfChar);
        // After whitespace is removed, the length must be a multiple of four, or the result is
        // null. An empty or all-whitespace string yields an empty array.
        if (i % 4 != 0)
            return null;
        int j = i / 4;
        if (j == 0)
            return new byte[0];
        byte[] arrayOfByte1 = null;
        byte b5 = 0;
        byte b6 = 0;
        byte b7 = 0;
        byte b8 = 0;
        int k = 0;
        int i3 = 0;
        int i4 = 0;
        // Sized for three bytes per quad. The last quad is handled after the loop, because only
        // the last quad may carry padding and shorten the result.
        byte[] arrayOfByte2 = new byte[j * 3];
        for (k = 0; k < j - 1; k++)
        {
            char c1;
            char c2;
            char c3;
            char c4;
            if ((!isValidBase64Char(c1 = arrayOfChar[(i3++)])) || (!isValidBase64Char(c2 = arrayOfChar[(i3++)])) || (!isValidBase64Char(c3 = arrayOfChar[(i3++)])) || (!isValidBase64Char(c4 = arrayOfChar[(i3++)])))
                return null;
            b5 = DECODE_TABLE[c1];
            b6 = DECODE_TABLE[c2];
            b7 = DECODE_TABLE[c3];
            b8 = DECODE_TABLE[c4];
            arrayOfByte2[(i4++)] = (byte)(b5 << 2 | b6 >> 4);
            arrayOfByte2[(i4++)] = (byte)((b6 & 0xF) << 4 | b7 >> 2 & 0xF);
            arrayOfByte2[(i4++)] = (byte)(b7 << 6 | b8);
        }
        char c1 = arrayOfChar[(i3++)];
        if (!isValidBase64Char(c1))
            return null;
        char c2 = arrayOfChar[(i3++)];
        if (!isValidBase64Char(c2))
            return null;
        b5 = DECODE_TABLE[c1];
        b6 = DECODE_TABLE[c2];
        char c3 = arrayOfChar[(i3++)];
        char c4 = arrayOfChar[(i3++)];
        // A pad is not in the alphabet, so this branch covers the padded forms: "xx==" adds one
        // byte and "xxx=" adds two. A pad in the third place alone, or any other invalid char,
        // returns null.
        if ((!isValidBase64Char(c3)) || (!isValidBase64Char(c4)))
        {
            if ((isPad(c3)) && (isPad(c4)))
            {
                // Rejects padded input that hides nonzero bits. For "QR==", R is 17, so b6 & 0xF
                // is 1 and the result is null. encode always writes these bits as zero.
                if ((b6 & 0xF) != 0)
                    return null;
                // Here k equals j - 1, so k * 3 bytes come from the full quads, and i4 already
                // points just past them.
                arrayOfByte1 = new byte[k * 3 + 1];
                System.arraycopy(arrayOfByte2, 0, arrayOfByte1, 0, k * 3);
                arrayOfByte1[i4] = (byte)(b5 << 2 | b6 >> 4);
                return arrayOfByte1;
            }
            if ((!isPad(c3)) && (isPad(c4)))
            {
                b7 = DECODE_TABLE[c3];
                if ((b7 & 0x3) != 0)
                    return null;
                arrayOfByte1 = new byte[k * 3 + 2];
                System.arraycopy(arrayOfByte2, 0, arrayOfByte1, 0, k * 3);
                arrayOfByte1[(i4++)] = (byte)(b5 << 2 | b6 >> 4);
                arrayOfByte1[i4] = (byte)((b6 & 0xF) << 4 | b7 >> 2 & 0xF);
                return arrayOfByte1;
            }
            return null;
        }
        // With no padding, the last quad fills the final three slots, so the whole buffer is
        // returned as is.
        b7 = DECODE_TABLE[c3];
        b8 = DECODE_TABLE[c4];
        arrayOfByte2[(i4++)] = (byte)(b5 << 2 | b6 >> 4);
        arrayOfByte2[(i4++)] = (byte)((b6 & 0xF) << 4 | b7 >> 2 & 0xF);
        arrayOfByte2[(i4++)] = (byte)(b7 << 6 | b8);
        return arrayOfByte2;
    }

    private static boolean isWhiteSpace(char c)
    {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    private static boolean isPad(char c)
    {
        return c == PAD;
    }
}
