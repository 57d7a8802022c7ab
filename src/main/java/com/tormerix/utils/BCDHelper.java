package com.tormerix.utils;

/**
 * Conversions between hex text and packed bytes, two hex digits a byte.
 */
public class BCDHelper {

	/**
	 * @param len count of hex characters of hex to read
	 */
	public static byte[] stringToBcd(String hex, int len) {
		// An odd len drops the last digit, e.g. len 5 gives two bytes.
		byte[] out = new byte[len / 2];
		for (int i = 0; i < out.length; i++) {
			// Non-hex characters throw NumberFormatException. hex must be at least len characters
			// long.
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	public static String bcdToString(byte[] data, int off, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = off; i < off + len; i++) {
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}

	public static String hex2DebugHexString(byte[] data, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			// Space-separated for logs, e.g. "9F 02". Reads from index 0 of data.
			sb.append(String.format("%02X ", data[i] & 0xFF));
		}
		return sb.toString().trim();
	}
}
