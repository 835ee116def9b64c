/*
 * Forwards every broadcast it receives, whatever its action, to WidgetHelper.updateWidgets, and
 * uses the action only for logging.
 */
package com.melnerel.organizer.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.WidgetHelper;

public class WidgetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("WidgetBroadcastReceiver", "onReceive (intent.getAction()=" + intent.getAction());

		WidgetHelper.updateWidgets();
	}

}
