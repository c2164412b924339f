/*
 * Static helpers that forward a message to the Android log at error, debug, warning, info or
 * verbose level under one fixed tag.
 */
package com.garbevio.huy.utils;

public class Log {
	private static final String TAG = "MyLog";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void w(String msg) {
		android.util.Log.w(TAG, msg);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void v(String msg) {
		android.util.Log.v(TAG, msg);
	}
}
