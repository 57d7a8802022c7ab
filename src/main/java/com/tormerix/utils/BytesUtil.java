package com.tormerix.utils;

public class BytesUtil {

	/** Two bytes, high byte first. */
	public static byte[] shortToBytes(short value) {
		// E.g. (short) 0x9F02 gives the bytes 9F 02.
		return new byte[] { (byte) (value >> 8), (byte) value };
	}
}
