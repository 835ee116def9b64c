/*
 * Redraws every placed events-list widget by sending ACTION_APPWIDGET_UPDATE to
 * EventsListWidgetProvider with all of its widget ids, so the provider's onUpdate runs as if the
 * system had scheduled an update. It uses OrganizerApp's context, so callers need no Context.
 */
package com.melnerel.organizer.common.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;

public class EventsListWidgetManager {

	// ------------------------------------------------------------------------
	// Public API
	// ------------------------------------------------------------------------

	public void broadcastUpdate() {
		
        Intent intent = new Intent(OrganizerApp.getContext(), EventsListWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(OrganizerApp.getContext());
		ComponentName componentName = new ComponentName(OrganizerApp.getContext(), EventsListWidgetProvider.class);
        // This is an empty array when no such widget is placed, and the broadcast is still sent.
        int[] ids = widgetManager.getAppWidgetIds(componentName);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        OrganizerApp.getContext().sendBroadcast(intent);
        
        Logger.info("EventsListWidgetManager", "updateWidget broadcast");
	}
}
