/*
 * Resets reminder alarms when the date, time or time zone changes, at most once per calendar day.
 * The last reset time lives both in the static prevTime, shared by every instance, and in
 * preferences, from which the constructor restores it. onReceive compares that time with now and,
 * on a new day, refreshes the handler, records now and calls the inherited resetAlarms.
 */
package com.melnerel.organizer.common.oper.reminders;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.calendar.SyncedNotifsHelper;

import java.util.Calendar;

public class DayChangeReceiver extends NotifsConcernedReceiver{

	public static Calendar prevTime = null;

	public  DayChangeReceiver() {
		Logger.verbose("DayChangeReceiver", "DayChangeReceiver CTOR prevTime = " + prevTime);
		long lastAlarmResettingTime = PrefsHolder.getInstance().getLastAlarmResettingTime();
		if (lastAlarmResettingTime > 0) {
			prevTime = Calendar.getInstance();
			prevTime.setTimeInMillis(lastAlarmResettingTime);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("DayChangeReceiver", "intent.getAction()=" + intent.getAction());
		
		// TIME_TICK arrives every minute, so the same-day check below keeps the full reset to once
		// a day: with prevTime at Monday 23:59, a tick at Tuesday 00:00 resets, and a tick at
		// 00:01 does not.
		if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED) ||
				intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED) ||
				intent.getAction().equals(Intent.ACTION_TIME_TICK) ||
				intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
			// Reset all alarms
			Calendar now = Calendar.getInstance();
			if (prevTime != null) {
				
				// Synced calendar alarms are reset on every non-tick action, on ticks only across
				// a day change, and in both cases only if READ_CALENDAR is granted.
				if (PrefsHolder.getInstance().isSyncGoogleCalendar() &&
						  (!intent.getAction().equals(Intent.ACTION_TIME_TICK) || 
							  (intent.getAction().equals(Intent.ACTION_TIME_TICK) && !OperHelper.getInstance().isSameDay(prevTime, now)))) {
					if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
						Logger.warning("DayChangeReceiver", "reset Google Alarms");
						new SyncedNotifsHelper().resetAlarms();
					}
				}
				if (!OperHelper.getInstance().isSameDay(prevTime, now)) {
					OperHelper.getInstance().refreshHandler();
				} else {
					Logger.warning("DayChangeReceiver", "SAME DAY => NOT resetting alarms");
					// Returning here leaves both prevTime and the stored reset time untouched.
					return;
				}
			} else {
				Logger.warning("DayChangeReceiver", "prevTime == null");
			}
			
			prevTime = now;
			PrefsHolder.getInstance().setLastAlarmResettingTime(now.getTimeInMillis());
			Logger.warning("DayChangeReceiver", "Setting prevDate to " + prevTime.getTime());
			Logger.warning("DayChangeReceiver", "resetAlarms");
			resetAlarms(context, false);
			
		}
	}

}
