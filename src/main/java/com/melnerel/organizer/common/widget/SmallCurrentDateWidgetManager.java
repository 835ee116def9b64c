/*
 * Redraws every placed current-date widget by sending ACTION_APPWIDGET_UPDATE with all
 * SmallCurrentDateWidgetProvider ids, found by component name, to that provider. It uses
 * OrganizerApp's context so it needs no argument.
 */
package com.melnerel.organizer.common.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.statisticslib.StatisticsTracker;

public class SmallCurrentDateWidgetManager {

	// ------------------------------------------------------------------------
	// Public API
	// ------------------------------------------------------------------------

	public void broadcastUpdate() {

		// The statistics event is tracked on every call, including the refreshes
		// BaseWidgetProvider triggers on date and time changes.
		StatisticsTracker.getInstance().trackEvent("Установлен виджет текущей даты");

		Intent intent = new Intent(OrganizerApp.getContext(), SmallCurrentDateWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(OrganizerApp.getContext());
		ComponentName componentName = new ComponentName(OrganizerApp.getContext(), SmallCurrentDateWidgetProvider.class);
		int[] ids = widgetManager.getAppWidgetIds(componentName);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		OrganizerApp.getContext().sendBroadcast(intent);

		Logger.info("SmallCurrentDateWidgetManager", "updateWidget broadcast");
	}
}
