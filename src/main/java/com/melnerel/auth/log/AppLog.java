package com.melnerel.auth.log;

import android.util.Log;

/**
 * Logger of the auth library. Off until setEnabled(true), which AuthActivity calls with its
 * "show_logs" extra; when on, every call goes to the Android log under the given tag.
 */
public class AppLog {

	private static volatile boolean enabled = false;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void verbose(String tag, String msg) {
		if (enabled) Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled) Log.d(tag, msg);
	}

	public static void debug(String tag, Throwable e) {
		if (enabled) Log.d(tag, "", e);
	}

	public static void info(String tag, String msg) {
		if (enabled) Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (enabled) Log.w(tag, msg);
	}

	public static void error(String tag, Throwable e) {
		if (enabled) Log.e(tag, "", e);
	}

	public static void error(String tag, String msg, Throwable e) {
		if (enabled) Log.e(tag, msg, e);
	}
}
