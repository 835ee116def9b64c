/*
 * Shared base for the home-screen widget providers. Subclasses set widgetType and call
 * updateWidget from onUpdate, which makes a tap on one view send a broadcast back to the same
 * provider class with a chosen action. onReceive recognizes the four widget actions from string
 * resources, starts the main activity in a new task, records the action in lastAction and
 * ActivityCompatMain.widgetData, and then calls isFinished to track a statistics event for the
 * widget type. Date, time and time-zone change broadcasts instead ask the events-list and
 * current-date widgets to refresh.
 */
package com.melnerel.organizer.common.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.statisticslib.StatisticsTracker;

public class BaseWidgetProvider extends AppWidgetProvider {

	/**
	 * Set by each subclass constructor; isFinished tracks an event only for 100500 to 100503 and
	 * ignores any other value, including the default 0.
	 */
	protected int widgetType;
	
	/**
	 * Static, so the value outlives the provider instance that handled the tap and is visible to
	 * every subclass.
	 */
	public static String lastAction = null;
	/**
	 * -1 means no day has been opened yet; a newer open-day tap with a valid date overwrites it.
	 */
	public static long lastOpenDate = -1l;

	// ------------------------------------------------------------------------
	// Public API
	// ------------------------------------------------------------------------

	protected void updateWidget(int layoutRes, int componentId, String action, Context context, int appWidgetId) {
		Logger.info("RRR", "update from " + action);

		// A fresh RemoteViews is built on each call, and updateAppWidget replaces the widget's
		// whole content with it.
		final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutRes);
		
		AppWidgetManager gm = AppWidgetManager.getInstance(context);

		// getClass() targets the concrete subclass, so the tap comes back to that provider's
		// onReceive with this action.
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);

		// Request code 0 with FLAG_UPDATE_CURRENT means intents for the same class and action
		// share one PendingIntent, which is updated in place rather than duplicated.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(componentId, pendingIntent);

		gm.updateAppWidget(appWidgetId, remoteViews);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The super call still dispatches standard widget broadcasts such as
		// ACTION_APPWIDGET_UPDATE to onUpdate.
		super.onReceive(context, intent);

		String actionNewEvent = context.getString(R.string.widget_data_create_event);
		String actionNewNote = context.getString(R.string.widget_data_create_note);
		String actionOpenDay = context.getString(R.string.widget_data_open_day);
		String actionOpenCurrentDate = context.getString(R.string.widget_data_current_date);

		if (intent.getAction() != null) {

			if (intent.getAction().equals(actionNewNote) || intent.getAction().equals(actionNewEvent)
			        || intent.getAction().equals(actionOpenDay) || intent.getAction().equals(actionOpenCurrentDate)) {

				Intent launchIntent = new Intent();
				// The activity class name is built from the runtime package name rather than a
				// class literal.
				launchIntent.setClassName(context.getPackageName(), context.getPackageName() + ".ActivityCompatMain");
				// NEW_TASK is needed because a broadcast receiver's context is not an activity.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				lastAction = intent.getAction();

				if (intent.getAction().equals(actionOpenDay)) {
					// remember the last opened day
					long millis = intent.getLongExtra("date_to_open", -1l);
					// An open-day tap with no date extra reuses the date from the previous
					// open-day tap.
					if (millis != -1l) {
						lastOpenDate = millis;
					}
					intent.putExtra("date_to_open", lastOpenDate);
				}
				
				context.startActivity(launchIntent);
				
				// The action reaches the activity through this static field; launchIntent itself
				// carries no extras.
				ActivityCompatMain.widgetData = lastAction;
				
				Logger.info("RRR", "onReceive widgetType=" + widgetType);
				
				isFinished();

			} else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)
			        || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)
			        || intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {

				// update calendar widget
				new EventsListWidgetManager().broadcastUpdate();

				// update current date widget
				new SmallCurrentDateWidgetManager().broadcastUpdate();

			}
		}
	}

	protected void isFinished() {
		switch (widgetType) {
			case 100500:
				StatisticsTracker.getInstance().trackEvent("Тап на виджет 'Новое событие'");
				break;
				
			case 100501:
				StatisticsTracker.getInstance().trackEvent("Тап на виджет 'Новая заметка'");
				break;
				
			case 100502:
				StatisticsTracker.getInstance().trackEvent("Тап на виджет 'Список задач'");
				break;

			case 100503:
				StatisticsTracker.getInstance().trackEvent("Тап на виджет 'Текущая дата'");
				break;

			default:
				break;
		}
	}
}
