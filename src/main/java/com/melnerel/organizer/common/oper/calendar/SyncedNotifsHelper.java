/*
 * Rebuilds today's reminder alarms for events from synced calendars. When calendar sync is on in
 * preferences, resetAlarms gathers today's instances from each saved calendar id through
 * GoogleCalendarHelper.getEventsForDay. It then attaches reminders with loadReminders and asks
 * AlarmCreator to set an alarm for each event that has a due reminder.
 */
package com.melnerel.organizer.common.oper.calendar;

import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.reminders.AlarmCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

public class SyncedNotifsHelper {

	public void resetAlarms() {
		Calendar now = Calendar.getInstance();
		now = OperHelper.getInstance().clearTime(now);
		Logs.Logger.debug("SyncedNotifsHelper", "resetAlarms now = "+now);
		ArrayList<Event> events = new ArrayList<>();
		GoogleCalendarHelper googleCalendarHelper = new GoogleCalendarHelper(OrganizerApp.getContext());

		if (PrefsHolder.getInstance().isSyncGoogleCalendar()) {
			Set<String> all = PrefsHolder.getInstance().getSyncedGoogleCalendars();
			Logs.Logger.debug("SyncedNotifsHelper", "resetAlarms all="+all);
			if (all!=null) {
				// Events from every calendar go into one list. With sync off or no saved ids the
				// list stays empty and no alarm is set.
				for (String str : all){
					events.addAll(googleCalendarHelper.getEventsForDay(str, now));
					Logs.Logger.verbose("SyncedNotifsHelper", "resetAlarms events = " + events+" for date "+now.getTime());
				}
			}
		}

		Event tmp;
		AlarmCreator creator = new AlarmCreator();

		for (Event e : events) {
			// getEventsForDay leaves reminders unset, so they are loaded here before the due
			// check.
			tmp = googleCalendarHelper.loadReminders(e);
			Logs.Logger.verbose("SyncedNotifsHelper", "" + tmp.getDescription() + " e.hasReminder() = " + tmp.hasDueReminder() + ", e.getstartdate=" + tmp.getDate());
			if (tmp.hasDueReminder()) {
				creator.setEventAlarm(tmp, false, false);
			}
		}
	}

}
