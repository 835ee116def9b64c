/*
 * Schedules and cancels reminder alarms with AlarmManager, all aimed at AlarmReminderBroadcast.
 * setEventAlarm cancels an event's old alarms when asked, filters the event through
 * checkIfAlarmIsNeeded, and passes each positive reminding period to setPeriodAlarm.
 * setPeriodAlarm builds the event's intent and request code and hands the trigger time to
 * scheduleAlarm. cancelEventAlarms rebuilds the same intent data and sweeps the range of request
 * codes setPeriodAlarm can produce, so both formulas must stay in step. scheduleAppReminder sets a
 * separate evening app reminder under request code 777.
 */
package com.melnerel.organizer.common.oper.reminders;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.statisticslib.StatisticsTracker;

import java.util.Calendar;
import java.util.Date;

public class AlarmCreator {

	private final int reminderHour = 20;
	
	private AlarmManager alarmManager;
	
	public AlarmCreator() {
		alarmManager = (AlarmManager)OrganizerApp.getContext().getSystemService(
				Context.ALARM_SERVICE);
	}
	
	@SuppressLint("NewApi")
	public void scheduleAppReminder() {
		Logger.warning("AlarmCreator", "set app reminder alarm");
		Intent intent = new Intent(OrganizerApp.getContext(), AlarmReminderBroadcast.class);
		intent.putExtra("application_reminder", true);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(OrganizerApp.getContext(), 777, 
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Today at 20:00:00 with the current milliseconds; if that hour has already passed, the
		// time lies in the past and AlarmManager delivers the alarm at once.
		Calendar reminderTime = Calendar.getInstance();
		reminderTime.set(Calendar.HOUR_OF_DAY, reminderHour);
		reminderTime.set(Calendar.MINUTE, 0);
		reminderTime.set(Calendar.SECOND, 0);
		scheduleAlarm(reminderTime.getTimeInMillis(), pendingIntent);
		
		trackAppReminderOpen();
	}
	private void trackAppReminderOpen() {
		StatisticsTracker.getInstance().track("Переход в приложение через нотификацию-напоминание");
	}
	
	public void setEventAlarm(Event e, boolean remove, boolean force) {
		Logger.info("AlarmCreator", "setAlarm checkIfAlarmIsNeeded(e)=" + checkIfAlarmIsNeeded(e) + " id = " + e.getId());
		
		// resetAlarms passes remove as true, so there old alarms are cancelled only for completed
		// or all-day events; with remove false they are always cancelled first.
		if (!remove || (e.isCompleted() || e.isAllDay())) {
			cancelEventAlarms(e);
		}
		
		// force skips the need check, as resetAlarms does after a reboot, but all-day events still
		// get no alarm.
		if (!force && !checkIfAlarmIsNeeded(e))
			return;
		
		if (e.isAllDay())
			return;
		
		// index counts only scheduled periods, so skipped ones leave no gap in the request codes.
		int index = 0;
		Logger.info("AlarmCreator", "setAlarm 2, event name is " + e.getDescription() + ", e.getRemindingPeriods() = " + e.getRemindingPeriods());
		for (long period : e.getRemindingPeriods()) {
			if (period < 1) {
				Logger.info("AlarmCreator", "rem period < 1");
				continue;
			}

			Logger.warning("AlarmCreator", "period = " + period);
			setPeriodAlarm(e, (int)period, index);
			index++;
		}
	}
	
	@SuppressLint("NewApi")
	private void setPeriodAlarm(Event e, int period, int index) {
		Intent intent = new Intent(OrganizerApp.getContext(), AlarmReminderBroadcast.class);
		// The event URI, not the extras, tells one event's intents from another's;
		// cancelEventAlarms rebuilds the same URI.
		intent.setData(Uri.fromParts("event", String.valueOf(e.getId()), null));
		
		Bundle bundle = new Bundle();

		bundle.putString("event_title", e.getDescription());
		if (android.os.Build.VERSION.SDK_INT >= 23) 
			bundle.putString("event_string", e.toBuilder(false).toString());
		else
			bundle.putParcelable("event", e);
		intent.putExtras(bundle);

		Bundle extras = intent.getExtras();
		Logger.debug("AlarmCreator", "setAlarm e=" + e.getDescription() + "id=" + (int)(777 + 2*e.getId() + index));
		// Request code is 777 + 2*id + 2*index, plus 1 for geo events: id 5, index 1, not geo
		// gives 777 + 10 + 2 = 789.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(OrganizerApp.getContext(), (int)(777 + 2*e.getId() + index*2 + (e.isFromGeo() ? 1 : 0)), intent, 
        		PendingIntent.FLAG_UPDATE_CURRENT);		
		
		Logger.warning("AlarmCreator", "setAlarm e2=" + e.getDescription());
		if (e.getRepeatType() == 0) {
			Event ev = null;
			String title = "";
			if (extras != null) {
				ev = extras.getParcelable("event");
				title = extras.getString("event_title");
			}
			Logger.debug("AlarmCreator", ">>>>>>>>>>>>title = " + title + " e = " + ev + " bundle = " + bundle);
			// One-off event: rings period seconds before the start, so a start at 18:00 with
			// period 900 rings at 17:45.
			scheduleAlarm(e.getDate().getTime() - period*1000L, pendingIntent);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(e.getDate().getTime() - period*1000L);
			Logger.info("AlarmCreator", "alarm will ring in " + c.getTime().toString() + " min, seconds = " + period + " nr id = " + e.getId() + " start date = " + e.getDate().getTime() + " mils = " + System.currentTimeMillis());
		} else {
			Calendar now = Calendar.getInstance();
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(e.getDate().getTime());
			// Repeating event: the base time comes from copyTimeOfDay on the current calendar and
			// the event's start, and the period is subtracted as for one-off events.
			at = OperHelper.getInstance().copyTimeOfDay(now, at);
			Logger.info("AlarmCreator", "setSingleAlarm REPEATABLE set to TIME " + at.getTime());
			scheduleAlarm(at.getTime().getTime() - period*1000L, pendingIntent);
			Logger.info("AlarmCreator", "alarm will ring in " + (at.getTime().getTime() - period*1000L - System.currentTimeMillis()) + " ms");
		}
	}
	@SuppressLint("NewApi")
	private void scheduleAlarm(long atTime, PendingIntent pendingIntent) {
		// setExact from API 19, where plain set became inexact; RTC_WAKEUP wakes the device at
		// that wall-clock time.
		if (Build.VERSION.SDK_INT > 18)
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, atTime, pendingIntent);
		else
			alarmManager.set(AlarmManager.RTC_WAKEUP, atTime, pendingIntent);
	}
	
	private boolean checkIfAlarmIsNeeded(Event e) {
		// False for a null event, date or period list, when getDone() is false, for a one-off
		// event whose date has passed, a repeating one not occurring today, or a completed one; &&
		// binds tighter than ||, so each repeat-type test pairs only with its own date test.
		if (e == null || e.getRemindingPeriods() == null || e.getDate() == null || (!e.getDone() || 
				(e.getRepeatType() == 0 
					&& e.getDate().before(new Date(System.currentTimeMillis())))
				|| e.getRepeatType() != 0 
				&& !e.willHappenOn(Calendar.getInstance().getTime())
				|| e.isCompleted()))
			return false;
		
		for (long period : e.getRemindingPeriods()) {
			if (period > -1)
				return true;
		}

		// reached whether or not a period is above -1
		return true;
	}

	public void cancelEventAlarms(Event e) {
		alarmManager = (AlarmManager)OrganizerApp.getContext().getSystemService(
				Context.ALARM_SERVICE);
		Intent intent = new Intent(OrganizerApp.getContext(), AlarmReminderBroadcast.class);
		intent.setData(Uri.fromParts("event", String.valueOf(e.getId()), null));
       
		// Cancels every request code setPeriodAlarm may have used, 777 + 2*id + 2*index + geo, for
		// the seven periods of remind_periods or the event's own longer list, since the periods
		// may have changed since the alarms were set. PendingIntent matching ignores extras, so
		// an intent carrying the event's data is enough.
		int slots = 2 * Math.max(7, e.getRemindingPeriods() == null ? 0 : e.getRemindingPeriods().size());
		for (int i = 0; i < slots; i++) {
			Logger.debug("AlarmCreator", "removeAlarm e=" + e.getDescription() + ", id=" + (int)(777 + 2*e.getId() + i));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(OrganizerApp.getContext(), (int)(777 + 2*e.getId() + i), intent, 0);
			alarmManager.cancel(pendingIntent);
		}
	}
}
