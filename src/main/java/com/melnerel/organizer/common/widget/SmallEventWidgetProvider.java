/*
 * Provider for the 1x2 new-event widget. onUpdate wires the create-event action to the
 * widget_new_event_txt view of every placed widget through BaseWidgetProvider.updateWidget, and
 * widgetType 100500 makes isFinished track the matching tap event after the main activity is
 * started.
 */
package com.melnerel.organizer.common.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.melnerel.organizer.common.R;

public class SmallEventWidgetProvider extends BaseWidgetProvider {

	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	
	public SmallEventWidgetProvider() {
		super();
		
		widgetType = 100500;
	}

	// ------------------------------------------------------------------------
	// Public API
	// ------------------------------------------------------------------------
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		String action = context.getResources().getString(R.string.widget_data_create_event);

		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(R.layout.widget_1x2_event, R.id.widget_new_event_txt, action, context, appWidgetIds[i]);
		}
	}
}
