package com.tormerix.log;

import android.util.Log;

/**
 * Writes to the Android log with the calling class's simple name as the tag.
 */
public class LogUtil {
	/** Category of the start-up probes. */
	public static final String LOG_INIT = "init";

	public static void si(Class<?> cls, String msg) {
		// The tag is the simple name, so classes in different packages with the same simple name
		// share a tag.
		Log.i(cls.getSimpleName(), msg);
	}

	public static void si(Class<?> cls, String category, String msg) {
		// The category goes in brackets before the message, e.g. "[init] probe".
		Log.i(cls.getSimpleName(), "[" + category + "] " + msg);
	}

	public static void se(Class<?> cls, String msg) {
		Log.e(cls.getSimpleName(), msg);
	}

	public static void i(Class<?> cls, String msg) {
		Log.i(cls.getSimpleName(), msg);
	}
}
