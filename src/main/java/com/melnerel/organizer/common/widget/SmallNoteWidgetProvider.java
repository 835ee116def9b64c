/*
 * Provider for the 1x2 new-note widget. onUpdate wires the create-note action to the
 * widget_new_note_txt view of every placed widget through BaseWidgetProvider.updateWidget, and
 * widgetType 100501 makes isFinished track the matching tap event once the main activity is
 * started.
 */
package com.melnerel.organizer.common.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.melnerel.organizer.common.R;

public class SmallNoteWidgetProvider extends BaseWidgetProvider {

	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	
	public SmallNoteWidgetProvider() {
		super();
		
		widgetType = 100501;
	}

	// ------------------------------------------------------------------------
	// Public API
	// ------------------------------------------------------------------------
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		String action = context.getString(R.string.widget_data_create_note);

		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(R.layout.widget_1x2_note, R.id.widget_new_note_txt, action, context, appWidgetIds[i]);
		}
	}
}
