/*
 * Converts between bytes and standard Base64 text that uses '+', '/' and '=' padding. encode turns
 * each three input bytes into four table characters and pads a trailing one or two bytes. decode
 * strips spaces, tabs and line breaks in place and rejects lengths that are not a multiple of four
 * or characters outside the table. It treats only the last group as possibly padded. Both
 * directions use the two lookup tables filled in the static block.
 */
package com.ixnetor.xiangyuehui.crypto;

public final class Base64
{


	/**
	 * Compacts the array in place and returns the new logical length. Characters past that length
	 * are stale and are never read by decode.
	 */
	private static int removeWhitespace(char data[])
	{
		if (data == null)
			return 0;
		int newSize = 0;
		int len = data.length;
		for (int i = 0; i < len; i++)
			if (!isWhitespace(data[i]))
				data[newSize++] = data[i];

		return newSize;
	}

	public static String encode(byte data[])
	{
		if (data == null)
			return null;
		// The bit count decides the layout. For example, 4 bytes give 32 bits: one full triplet
		// with mode 8, so the output is 8 characters ending in two pad chars. Mode 16 ends in one
		// pad char.
		int len = data.length * 8;
		if (len == 0)
			return "";
		int mode = len % 24;
		int numTriplets = len / 24;
		char encodedData[] = null;
		encodedData = new char[mode == 0 ? numTriplets * 4 : (numTriplets + 1) * 4];
		int i = 0;
		int k = 0;
		int l = 0;
		for (; i < numTriplets; i++)
		{
			byte val1 = data[k++];
			byte val2 = data[k++];
			byte val3 = data[k++];
			byte val4 = (byte)(val2 & 15);
			byte val5 = (byte)(val1 & 3);
			// clear the sign bits shifted in from negative bytes
			byte b1 = (val1 & 0xffffff80) != 0 ? (byte)(val1 >> 2 ^ 192) : (byte)(val1 >> 2);
			byte b2 = (val2 & 0xffffff80) != 0 ? (byte)(val2 >> 4 ^ 240) : (byte)(val2 >> 4);
			byte b3 = (val3 & 0xffffff80) != 0 ? (byte)(val3 >> 6 ^ 252) : (byte)(val3 >> 6);
			encodedData[l++] = encodeTable[b1];
			encodedData[l++] = encodeTable[b2 | val5 << 4];
			encodedData[l++] = encodeTable[val4 << 2 | b3];
			encodedData[l++] = encodeTable[val3 & 63];
		}

		i = k;
		if (mode == 8)
		{
			byte val1 = data[i];
			byte val5 = (byte)(val1 & 3);
			byte b1 = (val1 & 0xffffff80) != 0 ? (byte)(val1 >> 2 ^ 192) : (byte)(val1 >> 2);
			encodedData[l++] = encodeTable[b1];
			encodedData[l++] = encodeTable[val5 << 4];
			encodedData[l++] = padChar;
			encodedData[l++] = padChar;
		} else
		if (mode == 16)
		{
			byte val1 = data[i];
			byte val2 = data[i + 1];
			byte val4 = (byte)(val2 & 15);
			byte val5 = (byte)(val1 & 3);
			byte b1 = (val1 & 0xffffff80) != 0 ? (byte)(val1 >> 2 ^ 192) : (byte)(val1 >> 2);
			byte b2 = (val2 & 0xffffff80) != 0 ? (byte)(val2 >> 4 ^ 240) : (byte)(val2 >> 4);
			encodedData[l++] = encodeTable[b1];
			encodedData[l++] = encodeTable[b2 | val5 << 4];
			encodedData[l++] = encodeTable[val4 << 2];
			encodedData[l++] = padChar;
		}
		return new String(encodedData);
	}

	private static boolean isWhitespace(char c)
	{
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	private static boolean isPadChar(char c)
	{
		return c == padChar;
	}

	public static byte[] decode(String s)
	{
		if (s == null)
			return null;
		char data[] = s.toCharArray();
		int len = removeWhitespace(data);
		// The length is counted after whitespace removal, so line-wrapped input is accepted. Any
		// other leftover length returns null instead of throwing. An empty or all-whitespace
		// string yields an empty array.
		if (len % 4 != 0)
			return null;
		int numberQuadruple = len / 4;
		if (numberQuadruple == 0)
			return new byte[0];
		byte decodedData[] = null;
		char d1 = '\0';
		char d2 = '\0';
		char d3 = '\0';
		char d4 = '\0';
		int i = 0;
		int j = 0;
		decodedData = new byte[numberQuadruple * 3];
		int i1;
		for (i1 = 0; i1 < numberQuadruple - 1; i1++)
		{
			if (!isBase64Char(d1 = data[i++]) || !isBase64Char(d2 = data[i++]) || !isBase64Char(d3 = data[i++]) || !isBase64Char(d4 = data[i++]))
				return null;
			byte b1 = decodeTable[d1];
			byte b2 = decodeTable[d2];
			byte b3 = decodeTable[d3];
			byte b4 = decodeTable[d4];
			decodedData[j++] = (byte)(b1 << 2 | b2 >> 4);
			decodedData[j++] = (byte)((b2 & 15) << 4 | 15 & b3 >> 2);
			decodedData[j++] = (byte)(b3 << 6 | b4);
		}

		// last quadruple may carry padding
		if (!isBase64Char(d1 = data[i++]) || !isBase64Char(d2 = data[i++]))
			return null;
		byte b1 = decodeTable[d1];
		byte b2 = decodeTable[d2];
		d3 = data[i++];
		d4 = data[i++];
		if (!isBase64Char(d3) || !isBase64Char(d4))
		{
			if (isPadChar(d3) && isPadChar(d4))
			{
				// With two pad chars only one byte is emitted, so the unused low four bits of b2
				// must be zero. For example, b1 = 16 and b2 = 16 give (16 << 2) | (16 >> 4) = 65.
				if ((b2 & 15) != 0)
					return null;
				byte[] tmp = new byte[i1 * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, i1 * 3);
				tmp[j] = (byte)(b1 << 2 | b2 >> 4);
				return tmp;
			}
			if (!isPadChar(d3) && isPadChar(d4))
			{
				byte b3 = decodeTable[d3];
				// With one pad char two bytes are emitted, and the unused low two bits of b3 must
				// be zero or the input is rejected.
				if ((b3 & 3) != 0)
					return null;
				byte[] tmp = new byte[i1 * 3 + 2];
				System.arraycopy(decodedData, 0, tmp, 0, i1 * 3);
				tmp[j++] = (byte)(b1 << 2 | b2 >> 4);
				tmp[j] = (byte)((b2 & 15) << 4 | 15 & b3 >> 2);
				return tmp;
			} else
			{
				return null;
			}
		} else
		{
			byte b3 = decodeTable[d3];
			byte b4 = decodeTable[d4];
			decodedData[j++] = (byte)(b1 << 2 | b2 >> 4);
			decodedData[j++] = (byte)((b2 & 15) << 4 | 15 & b3 >> 2);
			decodedData[j++] = (byte)(b3 << 6 | b4);
		}
		return decodedData;
	}

	private static boolean isBase64Char(char c)
	{
		// The bound check keeps chars of 128 and above from indexing past the 128-entry table. '='
		// keeps its -1 entry, so padding fails this test.
		return c < '\200' && decodeTable[c] != -1;
	}

	private static final byte decodeTable[] = new byte[128];
	private static final char encodeTable[] = new char[64];
	private static char padChar = '=';

	/**
	 * Sets every ASCII entry of decodeTable to -1, then maps 'A'–'Z' to 0–25, 'a'–'z' to 26–51,
	 * '0'–'9' to 52–61, '+' to 62 and '/' to 63. encodeTable holds the inverse mapping.
	 */
	static
	{
		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;

		for (int i = 90; i >= 65; i--)
			decodeTable[i] = (byte)(i - 65);

		for (int i = 122; i >= 97; i--)
			decodeTable[i] = (byte)((i - 97) + 26);

		for (int i = 57; i >= 48; i--)
			decodeTable[i] = (byte)((i - 48) + 52);

		decodeTable[43] = 62;
		decodeTable[47] = 63;
		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char)(65 + i);

		int i = 0;
		for (int j = 26; j <= 51; j++)
			encodeTable[j] = (char)(97 + i++);

		i = 0;
		for (int j = 52; j <= 61; j++)
			encodeTable[j] = (char)(48 + i++);

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
}
