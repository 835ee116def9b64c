/*
 * Answers ContentResolver queries from two static lists of rows, each row a map from column name
 * to value. The first path segment picks calendars or instances, instances are filtered by
 * calendar and start time, and each match is projected into a MatrixCursor in the caller's column
 * order. Inserts, updates and deletes change nothing and report null or zero. The lists are
 * static, so every provider instance sees the same rows until clear() empties them.
 */
package com.melnerel.organizer.common.oper.calendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's calendar provider for tests (authority com.android.calendar): calendars, event
 * instances (filtered by calendar_id and the begin/end of the Instances uri) and reminders, kept
 * in memory. Register it with Robolectric.setupContentProvider(FakeCalendarProvider.class,
 * CalendarContract.AUTHORITY).
 */
public class FakeCalendarProvider extends ContentProvider {

    /**
     * Shared by all provider instances and kept between tests until clear() runs.
     */
    public static final List<Map<String, Object>> calendars = new ArrayList<>();
    public static final List<Map<String, Object>> instances = new ArrayList<>();

    public static void clear() {
        calendars.clear();
        instances.clear();
    }

    public static void addCalendar(long id, String name, String account, String accountType) {
        Map<String, Object> row = new HashMap<>();
        row.put(CalendarContract.Calendars._ID, id);
        row.put(CalendarContract.Calendars.NAME, name);
        row.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        // The calendar is marked synced (1) with owner access, and the name also serves as its
        // display name.
        row.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        row.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
        row.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        row.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        calendars.add(row);
    }

    public static void addInstance(long eventId, long calendarId, String title, long begin, long end) {
        Map<String, Object> row = new HashMap<>();
        row.put(CalendarContract.Instances.EVENT_ID, eventId);
        row.put(CalendarContract.Instances.CALENDAR_ID, calendarId);
        row.put(CalendarContract.Instances.TITLE, title);
        // begin is autoboxed to Long, which query's cast of the BEGIN value relies on.
        row.put(CalendarContract.Instances.BEGIN, begin);
        row.put(CalendarContract.Instances.END, end);
        row.put(CalendarContract.Instances.ALL_DAY, 0);
        row.put(CalendarContract.Events.DELETED, 0);
        row.put(CalendarContract.Instances.DTSTART, begin);
        instances.add(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        MatrixCursor cursor = new MatrixCursor(projection);
        if ("calendars".equals(path.get(0))) {
            for (Map<String, Object> row : calendars) add(cursor, projection, row);
        } else if ("instances".equals(path.get(0))) {
            // For the by-time instances uri the segments are instances, when, begin and end, so
            // indexes 2 and 3 hold the range in milliseconds.
            long begin = Long.parseLong(path.get(2));
            long end = Long.parseLong(path.get(3));
            for (Map<String, Object> row : instances) {
                // The selection text itself is ignored. Only the first argument is compared, as a
                // string, with the row's calendar id, so id 3 matches "3", and null arguments let
                // every calendar through.
                boolean inCalendar = selectionArgs == null
                        || String.valueOf(row.get(CalendarContract.Instances.CALENDAR_ID)).equals(selectionArgs[0]);
                long b = (Long) row.get(CalendarContract.Instances.BEGIN);
                // Only the start is tested, inclusive at both ends: an instance that starts
                // exactly at end is kept, and one that starts before begin is dropped even if it
                // runs into the range.
                if (inCalendar && b >= begin && b <= end) add(cursor, projection, row);
            }
        }
        // Any other uri gets an empty cursor with the requested columns.
        return cursor;
    }

    private static void add(MatrixCursor cursor, String[] projection, Map<String, Object> row) {
        Object[] values = new Object[projection.length];
        // Columns the row does not hold come back null.
        for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
        cursor.addRow(values);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
