package com.tormerix.utils;

/**
 * Checks the POS SDK version that the terminal reports in ro.pos.sdk.version.
 */
public class AppTools {
	private static final String SDK_VERSION = "ro.pos.sdk.version";

	/** Throws when the terminal's SDK is missing or older than min, e.g. "2.0.38_20171204". */
	public static void validateSdkVersion(String min) throws Exception {
		String version = AppUtil.getProp(SDK_VERSION, "");
		// An unset property reads as "" and is refused before compare, which could not parse it.
		if (version.isEmpty() || compare(version, min) < 0) {
			throw new Exception("POS SDK version " + version + " is lower than " + min);
		}
	}

	/** The same check, which Property runs on terminals with Android 5.1 and later. */
	public static void validateSdkVersionL(String min) throws Exception {
		validateSdkVersion(min);
	}

	private static int compare(String a, String b) {
		// "2.0.38_20171204" splits into 2, 0, 38 and 20171204 and is compared part by part.
		String[] pa = a.split("[._]");
		String[] pb = b.split("[._]");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// A missing part counts as 0, so "2.0" equals "2.0.0". long holds the eight-digit date
			// part. A part that is not digits throws NumberFormatException.
			long x = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
			long y = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
}
