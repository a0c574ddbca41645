/*
 * Writes SDK HTTP messages to Android logcat under one tag, only while HttpConfig.debug is set;
 * log uses the priority chosen by setLogLevel, while logError always uses error priority.
 */
package com.letv.coresdk.http;

import android.util.Log;

public final class HttpLogger {

	private final static String TAG = "SdkHttp";
	private static int logLevel = Log.DEBUG;

	public static void setLogLevel(int newLogLevel) {
		logLevel = newLogLevel;
	}

	public static void log(String msg) {
		if (HttpConfig.debug) {
			printLog((msg == null) ? "null" : msg);
		}
	}

	public static void logError(String msg) {
		if (HttpConfig.debug) {
			if (null == msg) {
				msg = "null";
			}
			Log.e(TAG, msg);
		}
	}

	/**
	 * ASSERT and any unlisted level drop the message without printing.
	 */
	private static void printLog(String msg) {
		switch (logLevel) {
		case Log.ASSERT:
			break;
		case Log.DEBUG:
			Log.d(TAG, msg);
			break;
		case Log.ERROR:
			Log.e(TAG, msg);
			break;
		case Log.INFO:
			Log.i(TAG, msg);
			break;
		case Log.VERBOSE:
			Log.v(TAG, msg);
			break;
		case Log.WARN:
			Log.w(TAG, msg);
			break;
		default:
			break;
		}
	}
}
