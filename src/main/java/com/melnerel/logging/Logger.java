/*
 * Thin wrapper that forwards warnings to android.util.Log at warning level.
 */
package com.melnerel.logging;

import android.util.Log;

public class Logger {

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
