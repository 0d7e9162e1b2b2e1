/*
 * Sends debug, info, warning and error messages to android.util.Log under the one TAG, so all of
 * the library's output can be filtered by it.
 */
package com.am.adlib.helper;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public class ITLog {

	public static final String TAG = "ITAdLib";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}
