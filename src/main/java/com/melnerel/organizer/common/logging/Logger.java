/*
 * Static wrappers around android.util.Log that drop every message unless
 * OrganizerApp.loggingEnabled is set. The flag is read on each call, so changing it takes effect
 * at once.
 */
package com.melnerel.organizer.common.logging;

import android.util.Log;

import com.melnerel.organizer.common.OrganizerApp;

public class Logger {
	
	public static void debug(String tag, String msg) {
		if(OrganizerApp.loggingEnabled) {
			Log.d(tag, msg);
		}
	}
	
	public static void info(String tag, String msg) {
		if(OrganizerApp.loggingEnabled) {
			Log.i(tag, msg);
		}
	}
	
	public static void error(String tag, String msg, Throwable e) {
		if(OrganizerApp.loggingEnabled) {	
			Log.e(tag, msg, e);
		}
	}
	
	/**
	 * Logs at error level with the fixed message "error".
	 */
	public static void logException(String tag, Exception e) {
		if(OrganizerApp.loggingEnabled) {	
			Log.e(tag, "error", e);
		}
	}
		
	public static void verbose(String tag, String msg) {
		if(OrganizerApp.loggingEnabled) {
			Log.v(tag, msg);
		}
	}
		
	public static void warning(String tag, String msg) {
		if(OrganizerApp.loggingEnabled) {	
			Log.w(tag, msg);
		}
	}
}
