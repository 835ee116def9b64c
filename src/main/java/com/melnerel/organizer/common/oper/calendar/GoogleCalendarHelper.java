/*
 * Reads calendars, event instances and reminders from the Android calendar provider, turns them
 * into the app's Event objects, and writes edits and deletions back. getEventsForMonth widens a
 * month into a window and passes it to getEventsForPeriod. That method queries Instances, builds
 * each Event, attaches reminders through loadReminders and looks up a category in the local
 * database. It then files the event by day through addEventToDay or, for some repeating events,
 * through addRecurringEvents. getEventsForDay is a lighter single-day query without reminders or
 * categories. The provider's event id is kept in both lastChange and id, and updateEvent and
 * DeleteEventTask address the provider row through lastChange.
 */
package com.melnerel.organizer.common.oper.calendar;

import android.Manifest;
import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.util.Pair;

import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.CalendarDatabase;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class GoogleCalendarHelper {

	// google implementation
	public static final String[] calendarProjection = new String[] {
			CalendarContract.Calendars._ID, // 0
			CalendarContract.Calendars.NAME, // 1
			CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, // 2
			CalendarContract.Calendars.SYNC_EVENTS, // 3
			CalendarContract.Calendars.ACCOUNT_NAME, // 4
			CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, // 5
			CalendarContract.Calendars.ACCOUNT_TYPE // 6
	};

	/**
	 * getEventsForPeriod and getEventsForDay read these by position. BEGIN and END are the times
	 * of one occurrence, while DTSTART is the series start that is stored as the repeatable-event
	 * date.
	 */
	public static final String[] eventProjection = new String[] {
			CalendarContract.Instances.EVENT_ID, // 0
			CalendarContract.Instances.TITLE, // 1
			CalendarContract.Instances.BEGIN, // 2
			CalendarContract.Instances.END, // 3
			CalendarContract.Instances.ALL_DAY, // 4
			CalendarContract.Events.DELETED, // 5
			CalendarContract.Instances.RRULE, // 6
			CalendarContract.Instances.DTSTART // 7
	};

	/**
	 * loadReminders reads only column 0, the reminder offset in minutes.
	 */
	public static final String[] reminderProjection = new String[] {CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD};

	public static final String[] timeRangeProjection = new String[] {
			CalendarContract.Instances.TITLE,
			CalendarContract.Instances.DTSTART, CalendarContract.Instances.DTEND };

	/**
	 * The readable database is opened lazily on the first row in getEventsForPeriod and then kept
	 * in database for later rows and calls.
	 */
	private CalendarDBHelper databaseHelper = new CalendarDBHelper(OrganizerApp.getContext());
	private SQLiteDatabase database = null;

	private Context context;

	public GoogleCalendarHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns an empty list when READ_CALENDAR is not granted. Rows with a null account name, or
	 * with an account type equal to LOCAL in any case, are dropped. The rest become CalendarEntry
	 * objects holding id, display name, sync flag, account name and access level.
	 */
	public ArrayList<CalendarEntry> getCalendars() {

		ArrayList<CalendarEntry> calendars = new ArrayList<CalendarEntry>();
		ContentResolver cr = context.getContentResolver();

		Uri uri = CalendarContract.Calendars.CONTENT_URI;
		String selection = null;
		String[] selectionArgs = null;
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

			int i = 0;
			Cursor cur = cr.query(uri, calendarProjection, selection,
					selectionArgs, null);
			if (cur != null)
				while (cur.moveToNext()) {
					String calId = "";
					String calName = "";
					String displayName = "";
					String calAccountName = "";
					String cAL_ACCOUNT_TYPE = "";

					boolean syncEventsEnabled = false;
					calId = cur.getString(0);
					calName = cur.getString(1);
					displayName = cur.getString(2);

					// SYNC_EVENTS is parsed from its string form, and any non-zero value counts as
					// enabled.
					int calSyncEventsInt = Integer.parseInt(cur.getString(3));
					if (calSyncEventsInt == 0) {
						syncEventsEnabled = false;
					} else {
						syncEventsEnabled = true;
					}
					calAccountName = cur.getString(4);

					if (calAccountName == null) {
						continue;
					}

					// Access level stays 0 when the column is null.
					int accessLevel = 0;
					if (cur.getString(5) != null) {
						accessLevel = Integer.parseInt(cur
								.getString(5));
					}

					if (cur.getString(6) != null) {
						cAL_ACCOUNT_TYPE = cur.getString(6);
					}

					if (!cAL_ACCOUNT_TYPE.equalsIgnoreCase("LOCAL")) {
						calendars.add(new CalendarEntry(calId, displayName, syncEventsEnabled, calAccountName, accessLevel));
					}
					i++;
					Logs.Logger.info("GoogleCalendarHelper", ">>>>>>>>>>>>>" + displayName
							+ ", sync=" + syncEventsEnabled + ", calendarType = "
							+ cAL_ACCOUNT_TYPE
							+ ", name = " + calName + " id = " + calId +" accessLevel = " +accessLevel);
				}
			if (cur != null) {
				cur.close();
			}
		}
		return calendars;
	}

	/**
	 * Runs the deletion off the main thread through AsyncTask, and only the first Event passed to
	 * execute is handled.
	 */
	public static class DeleteEventTask extends AsyncTask<Event, Void, Void> {

		private Context context;

		public DeleteEventTask(Context context) {
			super();
			this.context = context;
		}

		protected Void deleteEvent(Event... eventTmp) {
			ContentResolver cr = context.getContentResolver();
			// getLastChange holds the provider's event id, set from EVENT_ID when events are read,
			// so it addresses the row to delete.
			Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventTmp[0].getLastChange());
			try {
				int rows = cr.delete(eventUri, null, null);
				// After the provider delete the event is flagged and its local row is removed by
				// external id. Any exception in this block is printed, so a failed provider delete
				// also skips the local cleanup.
				eventTmp[0].markFlagged();
				CalendarDBHelper calendarDBHelper = new CalendarDBHelper(context);
				CalendarDatabase.deleteEventByExternalId(calendarDBHelper.getWritableDatabase(), eventTmp[0]);

				Logs.Logger.verbose("GoogleCalendarHelper", "deleteGoogleEvent "
						+ eventTmp[0].getDescription() + ", id = " + eventTmp[0].getLastChange() +
						" rows = " + rows);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Void doInBackground(Event... params) {
			return deleteEvent(params);
		}
	}

	/**
	 * The window runs from one month and a week before the given day, with its time cleared, to
	 * two months and a week after it. For example, 15 March gives a start of 8 February 00:00 and
	 * an end of 22 May 00:00, because fin is copied from start before start is moved back. The
	 * caller's maps are filled in place with minute totals turned on.
	 */
	public Pair<Map<Date, Integer>, Map<Date, ArrayList<Event>>> getEventsForMonth(String calendarId,
																				   Calendar dayInTheMonth,
																				   TreeMap<Date, ArrayList<Event>> calendarMap,
																				   TreeMap<Date, Integer> minutesMap) {

		Logs.Logger.verbose("GoogleCalendarHelper", "getEventsForMonth >>>>>>>>>>>__________" + dayInTheMonth.getTime());

		Calendar fin = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		start.setTime(dayInTheMonth.getTime());
		start = OperHelper.getInstance().clearTime(start);
		fin.setTime(start.getTime());

		fin.add(Calendar.MONTH, 2);
		fin.add(Calendar.DATE, 7);

		start.add(Calendar.MONTH, -1);
		start.add(Calendar.DATE, -7);

		return getEventsForPeriod(calendarId, start, fin, calendarMap, minutesMap, true);
	}

	/**
	 * Returns null when context is null. Otherwise the Pair wraps the same calendarMap and
	 * minutesMap objects that were passed in, after every instance of the one calendar in the
	 * window has been added.
	 */
	private Pair<Map<Date, Integer>, Map<Date, ArrayList<Event>>> getEventsForPeriod(String calendarId,
																					Calendar start,
																					Calendar fin,
																					TreeMap<Date, ArrayList<Event>> calendarMap,
																					TreeMap<Date, Integer> minutesMap, boolean calculateMinutes) {

		Pair<Map<Date, Integer>, Map<Date, ArrayList<Event>>> response = null;
		if (context != null) {
			Logs.Logger.debug("GoogleCalendarHelper", "getEventsForPeriod context = " + (context != null));

			ContentResolver cr = context.getContentResolver();

			Logs.Logger.verbose("GoogleCalendarHelper", "getEventsForPeriod dayInTheMonth="+start.getTime()+
					" | fin = " + fin.getTime());

			// Instances URIs take the window's begin and end in milliseconds as two path segments.
			// The provider returns one row per occurrence in that window, so a repeating event can
			// produce several rows.
			Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
			ContentUris.appendId(builder, start.getTimeInMillis());
			ContentUris.appendId(builder, fin.getTimeInMillis());

			Uri uri = builder.build();

			Logs.Logger.verbose("GoogleCalendarHelper", "getEventsForPeriod calendarId="+calendarId);
			String selection = "(calendar_id = ?)";
			String[] selectionArgs = new String[] { calendarId };

			String sortOrder = "begin ASC";
			Cursor cursor = cr.query(uri, eventProjection, selection, selectionArgs, sortOrder);
			Logs.Logger.verbose("GoogleCalendarHelper", "get google event cursor = " + (cursor != null ? cursor.getCount() : -1));
			if (null != cursor) {
				while (cursor.moveToNext()) {

					String eventID = cursor.getString(0);
					String title = cursor.getString(1);
					String startDate = cursor.getString(2);
					String endDate = cursor.getString(3);
					String allDayStr = cursor.getString(4);

					cursor.getString(5);
					int isDeleted = Integer.parseInt(cursor.getString(5));

					String rrule = cursor.getString(6);
					String dtStart = cursor.getString(7);

					// The day key is the occurrence start with its time cleared, so events are
					// grouped per calendar day in the device's default time zone.
					Date date = new Date(Long.parseLong(startDate));
					Calendar dayInCalendar = Calendar.getInstance();
					dayInCalendar.setTimeInMillis(Long.parseLong(startDate));
					Calendar dayInTmpMonth = OperHelper.getInstance().clearTime(dayInCalendar);

					// Duration is end minus start of this occurrence. For timed events it becomes
					// whole minutes: 10:00 to 11:30 is 5,400,000 ms, which gives 90.
					long durationInMillis = Long.parseLong(endDate) - Long.parseLong(startDate);
					Event event = new Event();
					event.setLastChange(Long.parseLong(eventID));
					event.setId(Long.parseLong(eventID));
					event.setStatus(1);
					event.setDescription(title);
					if (isDeleted!=0) {
						event.markFlagged();
					}

					// RecurrenceRule fills the event's repeat fields from the RRULE text. If
					// parsing fails the error is printed and processing continues with whatever
					// fields were set before the failure.
					if (rrule != null && !rrule.isEmpty()) {
						// parse rrule
						try {
							RecurrenceRule recurrenceRule = new RecurrenceRule(event);
							recurrenceRule.parse(rrule);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// The series start from DTSTART is stored only for events the rule marked as
					// repeating.
					if (dtStart != null && event.getRepeatType()!=0) {
						Calendar calDtstart = Calendar.getInstance();
						calDtstart.setTimeInMillis(Long.parseLong(dtStart));
						event.setRepeatableEventDate(calDtstart.getTime());
					}
					event.setDate(date);

					long durationInMin = -1;
					if (allDayStr.equals("0")) {
						event.setAllDay(false);
						durationInMin = durationInMillis / 60000;
						event.setDuration((int)durationInMin);
					} else {
						event.setAllDay(true);
						// All-day events use the Event's own duration for the minute total instead
						// of the provider's span.
						durationInMin = event.getDuration();
					}

					// loadReminders returns this same event with reminder periods attached, or
					// null when READ_CALENDAR is not granted.
					Event e = loadReminders(event);
					if (database == null) {
						database = databaseHelper.getReadableDatabase();
					}
					// The category id from the local database is stored as the event's extra
					// value.
					int categoryId = CalendarDatabase.getEventCategoryId(database, e);
					e.setExtra(categoryId);

					// Repeat type 6 with interval 0 or 3 is expanded into one copy per custom
					// date. Every other event is filed once under its occurrence's start day.
					if (e.getRepeatType() == 6 && (e.getInterval() == 0 || e.getInterval()==3)) {
						addRecurringEvents(e, calendarMap, minutesMap, calculateMinutes, durationInMin);
					} else {
						Logs.Logger.debug("GoogleCalendarHelper", "request google = " + e);
						addEventToDay(e, dayInTmpMonth, calendarMap, minutesMap, calculateMinutes, durationInMin);
					}
				}
			}

			Logs.Logger.verbose("GoogleCalendarHelper", "getEventsForPeriod res cal="+calendarMap);

			response = new Pair<Map<Date, Integer>, Map<Date, ArrayList<Event>>>((Map<Date, Integer>)minutesMap, (Map<Date, ArrayList<Event>>) calendarMap);
			if (cursor != null) {
				cursor.close();
			}
		}
		return response;
	}

	/**
	 * Makes sure a list exists for the day key, then appends the event. When filter is true the
	 * day's minute total grows by durationInMin, starting from 0, so a day at 30 that receives a
	 * 90-minute event becomes 120. Keys are day's Date, so callers must pass a calendar with its
	 * time cleared if events of one day are to share a key.
	 */
	public void addEventToDay(Event e,
							  Calendar day,
							  TreeMap<Date, ArrayList<Event>> calendarMap,
							  TreeMap<Date, Integer> minutesMap, boolean filter,
							  long durationInMin) {

		int durationMin;
		if (!calendarMap.containsKey(day.getTime())) {
			ArrayList<Event> eventsMap = new ArrayList<Event>();
			calendarMap.put(day.getTime(), eventsMap);
		}

		if (filter) {
			if (minutesMap.containsKey(day.getTime())) {
				durationMin = minutesMap.get(day.getTime());
			} else {
				durationMin = 0;
			}
			minutesMap.put(day.getTime(), durationMin + (int) durationInMin);
		}

		calendarMap.get(day.getTime()).add(e);
	}

	// Adds a copy of the event for each of its recurrence dates, keeping the original time of day
	private void addRecurringEvents(Event e,
							  TreeMap<Date, ArrayList<Event>> calendarMap,
							  TreeMap<Date, Integer> minutesMap,
							  boolean filter,
							  long durationInMin) {

		// Nothing is added when there are no custom dates or when parseLongs returns null.
		if (e.getCustomDates() != null && !e.getCustomDates().isEmpty()) {
			Calendar nowCalendar = Calendar.getInstance();
			nowCalendar.setTime(e.getDate());
			Calendar calItem = Calendar.getInstance();
			long[] timeInMillis = Event.parseLongs(e.getCustomDates());
			if (timeInMillis != null) {
				for (long tm : timeInMillis) {
					calItem.setTimeInMillis(tm);
					// Each copy takes its date from the list and its hour, minute and second from
					// the event's own start. For example, a custom date of 4 April with an event
					// at 14:20:00 gives 4 April 14:20:00.
					calItem.set(Calendar.HOUR_OF_DAY, nowCalendar.get(Calendar.HOUR_OF_DAY));
					calItem.set(Calendar.MINUTE, nowCalendar.get(Calendar.MINUTE));
					calItem.set(Calendar.SECOND, nowCalendar.get(Calendar.SECOND));

					// A new Event is built per date, so each copy carries its own date while its
					// other fields come from e.
					Event event = new Event();
					event.setLastChange(e.getLastChange());
					event.setId(e.getId());
					event.setDescription(e.getDescription());
					event.setDate(calItem.getTime());
					event.setRepeatableEventDate(e.getRepeatableEventDate());
					event.setDuration(e.getDuration());
					event.setId(e.getId());
					event.setRepeatType(e.getRepeatType());

					event.setStatus(e.getStatus());
					event.setExtra(e.getExtra());
					event.setDescription(e.getDescription());
					event.setRemindingPeriods(e.getRemindingPeriods());
					event.setInterval(e.getInterval());

					event.setCustomDates(e.getCustomDates());
					event.setExtra(e.getExtra()); // the colour follows the category
					event.setAllDay(e.isAllDay());

					// The time is cleared only after the copy's date is set, so the copy keeps its
					// time of day while the map key is midnight.
					calItem = OperHelper.getInstance().clearTime(calItem);

					addEventToDay(event, calItem, calendarMap, minutesMap, filter, durationInMin);
				}
			}
		}
	}

	/**
	 * Queries Reminders rows for the provider event id and stores their offsets in seconds.
	 * Returns null without touching the event if READ_CALENDAR is missing. When the query throws
	 * or finds no rows, the event is returned with its reminder periods unchanged.
	 */
	public Event loadReminders(Event event) {

		Event result = null;
		ContentResolver contentResover = context.getContentResolver();
		ContentValues vals = new ContentValues();
		vals.put(CalendarContract.Reminders.EVENT_ID, event.getLastChange());

		String selection = "(event_id = ?)";
		String[] selectionArgs = new String[] { "" + event.getLastChange() };
		Cursor cursor = null;

		try {
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				return result;
			}

			cursor = contentResover.query(CalendarContract.Reminders.CONTENT_URI,
					reminderProjection, selection, selectionArgs, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String minutes = "";
		ArrayList<Long> reminders = new ArrayList<Long>();

		if (cursor != null && cursor.getCount() > 0) {
			// Rows are walked from last to first, so the list holds the reminders in the reverse
			// of the provider's order.
			cursor.moveToLast();
			int i = 0;
			do {
				try {
					// The offset is first snapped by mapReminderMinutes and then stored in
					// seconds: 10 minutes maps to 15 and is stored as 900. An offset of 0 is
					// stored as 1 second, which updateEvent writes back as 1/60 = 0 minutes. A row
					// that fails to parse is logged and skipped.
					minutes = mapReminderMinutes(cursor.getString(0));

					if ("0".equals(minutes)) {
						reminders.add(1l);
					} else {
						reminders.add(Long.parseLong(minutes) * 60);
					}
				} catch (Exception e) {
					Logs.Logger.logException("GoogleCalendarHelper", e);
				}
				i++;
			} while (cursor.moveToPrevious());

			event.setRemindingPeriods(reminders);
		}

		if (cursor != null) {
			cursor.close();
		}
		result = event;

		return result;
	}

	// Replaces some reminder offsets (in minutes) with nearby ones
	private String mapReminderMinutes(String minutes) {
		// Values not listed here, including 0 and null, come back unchanged. For example, 180
		// becomes 120 and 10080 becomes 2880.
		if ("1".equals(minutes)) {
			minutes = "5";
		} else if("10".equals(minutes)) {
			minutes = "15";
		} else if("20".equals(minutes)) {
			minutes = "30";
		} else if("25".equals(minutes)) {
			minutes = "30";
		} else if("45".equals(minutes)) {
			minutes = "60";
		} else if("180".equals(minutes)) {
			minutes = "120";
		} else if("720".equals(minutes)) {
			minutes = "1440";
		} else if("10080".equals(minutes)) {
			minutes = "2880";
		}
		return minutes;
	}

	/**
	 * Queries one calendar's instances for a single day and returns new Events without reminders,
	 * categories or recurrence expansion. Unlike getEventsForPeriod, all-day events also get the
	 * provider span as their duration. DTSTART is stored as the repeatable-event date whether or
	 * not the event repeats.
	 */
	public ArrayList<Event> getEventsForDay(String calendarId,
									 Calendar day) {

		ArrayList<Event> result = new ArrayList<Event>();
		ContentResolver cr = context.getContentResolver();

		Calendar startOfDay = OperHelper.getInstance().clearTime(day);
		// The end is the start plus one day minus one minute, so the window runs from 00:00 to
		// 23:59.
		Calendar endOfDay = Calendar.getInstance();
		endOfDay.setTime(startOfDay.getTime());
		endOfDay.add(Calendar.DATE, 1);
		endOfDay.add(Calendar.MINUTE, -1);

		Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(builder, startOfDay.getTimeInMillis());
		ContentUris.appendId(builder, endOfDay.getTimeInMillis());
		Uri uri = builder.build();
		String selection = "(calendar_id = ?)";
		String[] selectionArgs = new String[] { calendarId };

		String sortOrder = "begin ASC";
		Cursor cursor = cr.query(uri, eventProjection, selection, selectionArgs, sortOrder);
		if (null != cursor) {

			while (cursor.moveToNext()) {

				String eventID = cursor.getString(0);
				String title = cursor.getString(1);
				String startDate = cursor.getString(2);
				String endDate = cursor.getString(3);
				String allDayStr = cursor.getString(4);
				int isDeleted = Integer.parseInt(cursor.getString(5));

				String rrule = cursor.getString(6);
				String dtStart = cursor.getString(7);

				Date date = new Date(Long.parseLong(startDate));
				Calendar dayInCalendar = Calendar.getInstance();
				dayInCalendar.setTimeInMillis(Long.parseLong(startDate));
				OperHelper.getInstance().clearTime(dayInCalendar);

				long durationInMillis = Long.parseLong(endDate) - Long.parseLong(startDate);
				Event e = new Event();
				e.setLastChange(Long.parseLong(eventID));
				e.setId(Long.parseLong(eventID));
				e.setDescription(title);
				e.setDate(date);

				if (dtStart != null) {
					Calendar calDtstart = Calendar.getInstance();
					calDtstart.setTimeInMillis(Long.parseLong(dtStart));
					e.setRepeatableEventDate(calDtstart.getTime());
				}

				if (isDeleted!=0) {
					e.markFlagged();
				}

				if (rrule != null && !rrule.isEmpty()) {
					// parse rrule
					try {
						RecurrenceRule recurrenceRule = new RecurrenceRule(e);
						recurrenceRule.parse(rrule);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				long durationInMin = -1;
				if (allDayStr.equals("0")) {
					e.setAllDay(false);
				} else {
					e.setAllDay(true);
				}
				durationInMin = durationInMillis / 60000;
				e.setDuration((int)durationInMin);

				result.add(e);
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return result;
	}

	/**
	 * Turns on automatic sync of the calendar provider for the com.google account with this name,
	 * if it is not on already.
	 */
	public void enableSync(String accountName) {

		String CONTENT_AUTHORITY = CalendarContract.AUTHORITY;
		Account account = new Account(accountName, "com.google");

		if (!ContentResolver.getSyncAutomatically(account, CONTENT_AUTHORITY)) {
			ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
		}
	}

	private boolean isGoogleAccount(String accountName) {
		// Any account name containing google.com as a substring matches.
		if (accountName.contains("google.com")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only names that pass isGoogleAccount are checked against the sync setting, and every other
	 * name reports true.
	 */
	public boolean isSyncEnabled(String accountName) {
		if (isGoogleAccount(accountName)) {
			Account account = new Account(accountName, "com.google");
			return ContentResolver.getSyncAutomatically(account, CalendarContract.AUTHORITY);
		}
		return true;
	}

	/**
	 * Writes the title, all-day flag, start, end and, for repeating events, an RRULE to the
	 * provider row addressed by getLastChange, then replaces the event's reminders. Does nothing
	 * when context is null. Update and reminder failures are printed, not thrown.
	 */
	public static void updateEvent(Context context, Event event) {

		if (context != null) {

			Calendar startDate = Calendar.getInstance();
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.TITLE, event.getDescription());
			values.put(CalendarContract.Events.ALL_DAY, event.isAllDay() ? 1 : 0);

			startDate.setTime(event.getDate());
			long dur = event.getDuration() * 1000L * 60;

			// For a repeating occurrence whose date differs from the series start, DTSTART moves
			// to the series start day but keeps the occurrence's time. For example, an occurrence
			// on 10 June at 09:30 with a series start of 3 June gives a DTSTART of 3 June 09:30.
			if (event.getRepeatType() != 0 && event.getRepeatableEventDate() != null && !event.getDate().equals(event.getRepeatableEventDate())) {
				Calendar untilDate = Calendar.getInstance();
				untilDate.setTime(event.getRepeatableEventDate());
				startDate.set(untilDate.get(Calendar.YEAR), untilDate.get(Calendar.MONTH), untilDate.get(Calendar.DATE),
						startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE), startDate.get(Calendar.SECOND));
			}

			values.put(CalendarContract.Events.DTSTART, startDate.getTimeInMillis());

			if (event.getRepeatType() != 0) {
				try {
					RecurrenceRule rule = new RecurrenceRule(event);
					values.put(CalendarContract.Events.RRULE, rule.toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				values.putNull(CalendarContract.Events.DURATION);
			}

			values.putNull(CalendarContract.Events.DURATION);
			// DTEND is DTSTART plus the duration in minutes converted to milliseconds, so 45
			// minutes adds 2,700,000.
			values.put(CalendarContract.Events.DTEND, startDate.getTimeInMillis() + dur);

			Uri eventsUri = CalendarContract.Events.CONTENT_URI;
			Uri uri = ContentUris.withAppendedId(eventsUri, event.getLastChange());

			int rows = 0;

			try {
				rows = cr.update(uri, values, null, null);
				Logs.Logger.debug("GoogleCalendarHelper", "updateEvent " + event +
						" rows = " + rows);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reminders are replaced only when the event carries a list. Existing rows for the
			// event are deleted, then one alert row per period is inserted with its seconds
			// divided back to minutes, so 900 becomes 15. Without WRITE_CALENDAR the method
			// returns here, after the event update.
			if (event.getRemindingPeriods() != null) {
				try {
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					//delete alarms
					cr.delete(CalendarContract.Reminders.CONTENT_URI,
							CalendarContract.Reminders.EVENT_ID + "=?", new String[]{Long.toString(event.getLastChange())});
				} catch (Exception e) {
					e.printStackTrace();
				}

				for (Long eventTime : event.getRemindingPeriods()) {
					//add new alarms
					ContentValues vals = new ContentValues();
					vals.put(CalendarContract.Reminders.MINUTES, eventTime/60);
					vals.put(CalendarContract.Reminders.EVENT_ID, event.getLastChange());
					vals.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

					try {
						cr.insert(CalendarContract.Reminders.CONTENT_URI, vals);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

}
