package com.tormerix.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for system properties, and a TLV writer for byte arrays.
 */
public class AppUtil {

	/**
	 * Reads a system property through android.os.SystemProperties, which apps reach only by
	 * reflection; def when it is unset or cannot be read.
	 */
	public static String getProp(String key, String def) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
			return (String) get.invoke(null, key, def);
		} catch (Exception e) {
			return def;
		}
	}

	public static void setProp(String key, String value) {
		try {
			Method set = Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class);
			set.invoke(null, key, value);
		} catch (Exception e) {
			// Failures are only printed; the caller is not told whether the property was set.
			e.printStackTrace();
		}
	}

	/**
	 * Writes tag (one byte below 0x100, else two), BER length and len bytes of src from srcOff into
	 * dst at dstOff.
	 *
	 * @return the offset after the written value
	 */
	public static int TLVAppend(short tag, byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		// The mask undoes sign extension, so (short) 0x9F02, negative as a short, still counts as
		// a two-byte tag.
		int t = tag & 0xFFFF;
		if (t >= 0x100) {
			dst[dstOff++] = (byte) (t >> 8);
		}
		dst[dstOff++] = (byte) t;
		// Lengths of 0x100 and over take 82 HH LL, 0x80 to 0xFF take 81 LL, and below that one
		// byte. Over 0xFFFF is not representable.
		if (len >= 0x100) {
			dst[dstOff++] = (byte) 0x82;
			dst[dstOff++] = (byte) (len >> 8);
		} else if (len >= 0x80) {
			dst[dstOff++] = (byte) 0x81;
		}
		dst[dstOff++] = (byte) len;
		// dst needs room for the tag, the length and len bytes; e.g. tag 0x9F02 with 6 bytes
		// writes 9F 02 06 plus 6 bytes, returning dstOff + 9.
		System.arraycopy(src, srcOff, dst, dstOff, len);
		return dstOff + len;
	}
}
