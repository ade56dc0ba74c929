package com.nortafen.letsvoca2019.util;

import android.util.Log;

/**
 * Logging through android.util.Log. The three-argument forms take an optional prefix (null for
 * none) before the tag; a prefix is written in front of the message.
 */
public class ULog {

	public static void v(String prefix, String tag, String msg) {
		Log.v(tag, message(prefix, msg));
	}

	public static void d(String prefix, String tag, String msg) {
		Log.d(tag, message(prefix, msg));
	}

	public static void i(String prefix, String tag, String msg) {
		Log.i(tag, message(prefix, msg));
	}

	public static void w(String prefix, String tag, String msg) {
		Log.w(tag, message(prefix, msg));
	}

	public static void e(String prefix, String tag, String msg) {
		Log.e(tag, message(prefix, msg));
	}

	public static void d(String tag, String msg) {
		d(null, tag, msg);
	}

	public static void e(String tag, String msg) {
		e(null, tag, msg);
	}

	private static String message(String prefix, String msg) {
		return prefix == null ? msg : "[" + prefix + "] " + msg;
	}
}
