package com.melnerel.auth2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.melnerel.parse.MessageHelper;

/**
 * Tells whether the device is online, and posts the auth library's integer results to a Handler
 * (msg.what is the result code; a bundle, if any, is the message data).
 */
public class NetworkChecker {

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void sendResult(Handler handler, int result) {
		sendMessage(handler, result, null);
	}

	public void sendResultBundle(Handler handler, int result, Bundle data) {
		sendMessage(handler, result, data);
	}

	public void sendMessage(Handler handler, int what, Bundle data) {
		MessageHelper.getInstance().sendMessage(handler, what, data);
	}
}
