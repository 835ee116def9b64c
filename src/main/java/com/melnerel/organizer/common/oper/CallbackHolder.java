/*
 * Keeps one Handler and one int result code in static fields shared by all callers, with plain
 * getters and setters and no synchronization.
 */
package com.melnerel.organizer.common.oper;

import android.os.Handler;

public class CallbackHolder {

	private static Handler handler;
	private static int resultCode;

	public static Handler getHandler() {
		return handler;
	}

	public static void setHandler(Handler h) {
		CallbackHolder.handler = h;
	}

	public static int getResultCode() {
		return resultCode;
	}

	public static void setResultCode(int res) {
		CallbackHolder.resultCode = res;
	}
}
