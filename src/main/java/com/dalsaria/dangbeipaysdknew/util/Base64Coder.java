/*
 * Converts bytes to standard Base64 text with = padding, and back again. encode packs each 3 bytes
 * into 24 bits and emits four 6-bit characters, adding a space after every 15 groups. decodeTo
 * skips whitespace between 4-character groups, so those spaces survive a round trip.
 */
package com.dalsaria.dangbeipaysdknew.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder {

	// Mapping table from 6-bit values to Base64 characters.
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] oct) {
		int i;
		int in_len = oct.length;
		// This is only the initial capacity; the buffer grows as needed.
		StringBuffer out = new StringBuffer((in_len * 3) / 2);
		int end = in_len - 3;
		i = 0;
		int n = 0;

		while (i <= end) {
			// Example: bytes 0x4D 0x61 0x6E give d = 0x4D616E, whose 6-bit fields 19, 22, 5 and 46
			// map to "TWFu".
			int d = (((oct[i] & 0xff) << 16) | ((oct[i + 1] & 0xff) << 8) | (oct[i + 2] & 0xff));

			out.append(alphabet[(d >> 18) & 0x3f]);
			out.append(alphabet[(d >> 12) & 0x3f]);
			out.append(alphabet[(d >> 6) & 0x3f]);
			out.append(alphabet[d & 0x3f]);

			i += 3;

			// n counts groups since the last space, so a space follows groups 15, 30, 45 and so
			// on, which is every 60 characters.
			if (n++ >= 14) {
				n = 0;
				out.append(" ");
			}
		}
		// Two leftover bytes give three characters and one =; one leftover byte gives two
		// characters and ==.
		if (i == in_len - 2) {
			int d = (((oct[i] & 0xff) << 16) | ((oct[i + 1] & 255) << 8));
			out.append(alphabet[(d >> 18) & 0x3f]);
			out.append(alphabet[(d >> 12) & 0x3f]);
			out.append(alphabet[(d >> 6) & 0x3f]);
			out.append("=");
		} else if (i == in_len - 1) {
			int d = (((oct[i] & 0xff) << 16));
			out.append(alphabet[(d >> 18) & 0x3f]);
			out.append(alphabet[(d >> 12) & 0x3f]);
			out.append("==");
		}

		return out.toString();
	}

	private static int decodeChar(char c) {
		if (c >= 'A' && c <= 'Z') {
			// Inverts the alphabet: A-Z map to 0-25, a-z to 26-51 and digits to 52-61. '=' maps to
			// 0 so padded groups still decode, and any other character throws.
			return c - 65;
		} else if (c >= 'a' && c <= 'z') {
			return c - 97 + 26;
		} else if (c >= '0' && c <= '9') {
			return c - 48 + 26 + 26;
		} else {
			switch (c) {
			case '+':
				return 62;

			case '/':
				return 63;

			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
		}
	}

	/**
	 * Decodes the given Base64 encoded input.
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeTo(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err
					.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	/**
	 * Decodes the given Base64 encoded input to the given stream.
	 */
	private static void decodeTo(String s, OutputStream out) throws IOException {
		int i = 0;
		int len = s.length();
		while (true) {
			// Only whitespace before a full group is skipped; a space inside a group reaches
			// decodeChar and throws.
			while (i < len && s.charAt(i) <= ' ')
				i++;

			if (i == len)
				break;

			// Input whose non-space length is not a multiple of four throws
			// StringIndexOutOfBoundsException once i+3 passes the end.
			int tri = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ (decodeChar(s.charAt(i + 3)));

			out.write((tri >> 16) & 255);
			// An = in third place means the group held one byte, and in fourth place two bytes;
			// decoding stops at that group.
			if (s.charAt(i + 2) == '=')
				break;
			out.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			out.write(tri & 255);

			i += 4;
		}
	}
}
