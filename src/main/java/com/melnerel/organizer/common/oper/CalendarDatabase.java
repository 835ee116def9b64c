/*
 * Static and instance helpers read and write the events, notes, categories and friends tables of
 * the SQLite database opened through CalendarDBHelper, and the nested AsyncTask classes run event
 * and note writes off the main thread. Queries build raw SQL and hand back open Cursors that the
 * caller must close, except where a method closes its own cursor. Write methods call
 * notifyChanged, which sets the shared changed flag and asks Android's BackupManager to schedule a
 * backup. Inserts and updates of events also report the repeat setting to StatisticsTracker, and
 * the insert, update and delete event tasks refresh widgets through WidgetHelper after writing.
 */
package com.melnerel.organizer.common.oper;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.Note;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.model.DateRangeHandler;
import com.melnerel.social.share.ShareParams;
import com.melnerel.statisticslib.StatisticsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDatabase extends BaseCalendarHelper {

    /**
     * Set to true by notifyChanged after database writes; nothing in this class sets it back to
     * false.
     */
    public static boolean changed = false;

    /**
     * Returns only non-repeating events (repeat_type = 0) whose start_date falls on the local day
     * of the given date. Returns null when db is null.
     */
    public static Cursor queryEventsOnDate(SQLiteDatabase db, Context context, Date date) {
        Cursor results = null;
        if (db != null) {

            // The window is the local day of date: from its yyyy-MM-dd up to, exclusive, the next
            // day's. For date = 10 March 14:30, only rows starting on 10 March match.
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String from = day.format(date);

            // Adding one day through Calendar rolls over month and year ends, so for 31 December
            // the upper bound is 1 January of the next year.
            Calendar calTo = Calendar.getInstance();
            calTo.setTime(date);
            calTo.add(Calendar.DAY_OF_MONTH, 1);
            String to = day.format(calTo.getTime());

            String query = "SELECT * FROM events" +
                    " WHERE repeat_type = 0 AND " +
                    "start_date >= date('" + from + "')" +
                    " AND " +
                    "start_date < date('" + to + "') " ;

            Logger.info("CalendarDB", "queryAllNotCompletedEventsForDay  " + query  );
            // The caller owns the returned Cursor and must close it.
            results = db.rawQuery(query, null);
        }
        return results;
    }

    // Возвращаем события периода; если excludeRepeated == false — ещё и все повторяемые
    public static Cursor queryEventsBetween(Context context, Date date1, Date date2, boolean excludeRepeated) {

        // Opens the database through a new CalendarDBHelper instead of taking one from the caller,
        // unlike queryEventsOnDate.
        SQLiteDatabase db = new CalendarDBHelper(context).getReadableDatabase();

        Cursor results = null;
        if (db != null) {
            // Both bounds are shifted forward and cut to midnight: the lower by one day, the upper
            // by two. For date1 = 10 March and date2 = 12 March the window runs from 11 March
            // 00:00 up to, but not including, 14 March 00:00.
            Calendar calFrom = Calendar.getInstance();
            calFrom.setTime(date1);
            calFrom.add(Calendar.DAY_OF_MONTH, 1);
            String from = OperHelper.getInstance().formatDateTime(OperHelper.getInstance().clearTime(calFrom).getTime());

            Calendar calTo = Calendar.getInstance();
            calTo.setTime(date2);
            calTo.add(Calendar.DAY_OF_MONTH, 2);
            String to = OperHelper.getInstance().formatDateTime(OperHelper.getInstance().clearTime(calTo).getTime());

            // With excludeRepeated only one-off rows (repeat_type = 0) inside the window are
            // returned.
            if (excludeRepeated) {
                Logger.info("CalendarDB", "SELECT * FROM events" +
                        " WHERE repeat_type = 0 AND " +
                        "start_date >= date('" + from + "')" + " AND " +
                        "start_date < date('" + to + "') ");

                results = db.rawQuery("SELECT * FROM events" +
                        " WHERE repeat_type = 0 AND " +
                        "start_date >= date('" + from + "')" + " AND " +
                        "start_date < date('" + to + "') ", null);
            } else {
                Logger.info("CalendarDB", "SELECT * FROM events" +
                        " WHERE " +
                        "start_date >= date('" + from + "')" + " AND " +
                        "start_date < date('" + to + "') ");

                // SQL binds AND tighter than OR, so this returns the rows inside the window plus
                // every repeating row whatever its start_date.
                results = db.rawQuery("SELECT * FROM events" +
                        " WHERE " +
                        "start_date >= date('" + from + "')" + " AND " +
                        "start_date < date('" + to + "') OR repeat_type != 0", null);
            }
        }
        return results;

    }

    /**
     * Returns every repeating event (repeat_type other than 0), the complement of the repeat_type
     * = 0 filter used by the date queries; null when db is null.
     */
    public static Cursor queryRepeatableEvents(SQLiteDatabase db, Context context) {
        Logger.info("CalendarDB", "queryAllRepeatableEvents SELECT * FROM events" +
                " WHERE repeat_type <> 0");

        Logger.warning("CalendarDB", "Query all categories ");

        String query = "SELECT * FROM events" +
                " WHERE repeat_type <> 0";

        return db != null ? db.rawQuery(query, null) : null;
    }

    /**
     * Like queryEventsBetween, opens its own database through CalendarDBHelper; returns all
     * category rows unfiltered.
     */
    public static Cursor queryCategories(Context context) {

        SQLiteDatabase db = new CalendarDBHelper(context).getReadableDatabase();

        String query = "SELECT * FROM categories";

        return db != null ? db.rawQuery(query, null) : null;
    }

    /**
     * Rows come newest first by _id; db must not be null here, since there is no null check as in
     * queryEventsOnDate.
     */
    public static Cursor queryNotes(SQLiteDatabase db, Context context) {
        String query = "SELECT * FROM notes ORDER BY _id DESC";
        return db.rawQuery(query, null);
    }

    /**
     * Column names do not always match the getter names: comments takes getPlace(), id_out_event
     * takes getLastChange(), id_repeat_parent takes getSnoozeUntil() and category_id takes
     * getExtra(). updateEvent and updateGoogleEvent keep the same mapping, and lookups by external
     * id match on id_out_event.
     */
    public static void insertEvent(SQLiteDatabase db, Event event, Context context) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("_id", event.getId());
        contentValues.put("calendar_id", event.getCategory());
        contentValues.put("title", event.getDescription());
        contentValues.put("comments", event.getPlace());
        contentValues.put("start_date", event.getDateText());

        contentValues.put("is_whole_day", event.isAllDay() ? 1 : 0);
        contentValues.put("is_countdown", event.isSilent() ? 1 : 0);
        contentValues.put("type", event.getStatus());
        contentValues.put("timezone", event.getTimeOffset());

        contentValues.put("repeat_type", event.getRepeatType());
        contentValues.put("duration", event.getDuration());
        contentValues.put("days_to_repeat", event.getWeekDaysText());
        contentValues.put("is_completed", event.isCompleted() ? 1 : 0);
        contentValues.put("category_id", event.getExtra());
        contentValues.put("is_multiple_days", event.isMultipleDays() ? 1 : 0);
        // The list's toString is stripped of its brackets, so periods [10, 30] are stored as the
        // text 10, 30.
        contentValues.put("reminding_periods", event.getRemindingPeriods().toString().replace("[", "").replace("]", ""));

        contentValues.put("repeat_custom_type", event.getInterval());
        contentValues.put("repeat_custom_days", event.getCustomDates());
        contentValues.put("id_out_event", event.getLastChange());
        contentValues.put("id_repeat_parent", event.getSnoozeUntil());
        Logger.debug("CalendarDB", "event inserted title = " + event.getDescription() + " COLUMN_EVENT_REPEAT_ID = " + event.getSnoozeUntil());

        // map_data holds the event's JSON; updateGeoNotificated later rewrites its notificated key
        // in place.
        contentValues.put("map_data", event.toJsonString());
        contentValues.put("reminder_switch", event.getDone() ? 1 : 0);
        // db.insertOrThrow throws on a constraint failure, so an existing _id falls back to
        // updateEvent.
        try {
            // insertOrThrow is used because plain insert only returns -1 on a conflict; throwing
            // lets an existing _id turn into an update.
            long res = db.insertOrThrow("events", null, contentValues);
            reportRepeatStatistics(event);
            Logger.warning("CalendarDB", "insertEventEntry INSERTING RESULT=" + res
                    + ", " + event.getDateText() + ", " + event.getDescription() + " id = " + event.getId());
            notifyChanged();
        } catch (SQLiteConstraintException e) {
            // The update path reports statistics and calls notifyChanged itself, so neither is
            // repeated here.
            updateEvent(db, event, context);
        } catch (SQLException e) {
            // Other SQL errors are only logged; no change is signalled and no backup is requested.
            Logger.logException("CalendarDB", e);
        }

    }

    private static void notifyChanged() {
        changed = true;
        requestBackup();
    }

    /**
     * BackupManager.dataChanged only asks Android to schedule a backup of the app's data; the
     * request is skipped when OrganizerApp has no context, and any exception is logged rather than
     * thrown, so a database write does not fail because of the backup request.
     */
    private static void requestBackup() {
        try {
            if (OrganizerApp.getContext() != null) {
                BackupManager bm = new BackupManager(OrganizerApp.getContext());
                bm.dataChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException("CalendarDB", e);
        }
    }

    /**
     * Read-modify-write of the map_data JSON for one event: loads the row by _id, sets the
     * notificated key to value and writes the JSON back. Nothing is written when the row is
     * missing or map_data is null or empty.
     */
    private static void updateGeoNotificated(SQLiteDatabase db, long eventId, boolean value) {
        Cursor cur = null;
        try {
            cur = queryEventById(db, eventId);
            String mapData = "";
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                int index = cur.getColumnIndex("map_data");
                mapData = cur.getString(index);
            }
            if (mapData != null && mapData.length() > 0) {
                JSONObject jsonObject = null;
                try {
                    // If map_data is not valid JSON the constructor throws, jsonObject stays null
                    // and the update below is skipped.
                    jsonObject = new JSONObject(mapData);
                    jsonObject.putOpt("notificated", value);
                } catch (JSONException e) {
                    Logger.logException("CalendarDB", e);
                }
                if (jsonObject != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("map_data", jsonObject.toString());
                    int res = db.update("events", contentValues, "_id = " + Long.toString(eventId), null);
                    Logger.debug("CalendarDB", "3 updateEventGeoNotification = " + ((Long) eventId).toString() + " result = " + res);
                    notifyChanged();
                }
            }
        } finally {
            // The cursor is closed on every path, including when the update throws.
            if (cur != null)
                cur.close();
        }

    }

    /**
     * Rewrites every column of the row whose _id equals event.getId(); if no row matches, update
     * returns 0 and nothing is inserted, yet statistics and notifyChanged still run.
     */
    public static void updateEvent(SQLiteDatabase db, Event event, Context context) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("_id", event.getId());
        contentValues.put("calendar_id", event.getCategory());
        contentValues.put("title", event.getDescription());
        contentValues.put("comments", event.getPlace());
        Logger.info("CalendarDB", "event.getEventDateStr()=" + event.getDateText());
        contentValues.put("start_date", event.getDateText());

        contentValues.put("is_whole_day", event.isAllDay() ? 1 : 0);
        contentValues.put("is_countdown", event.isSilent() ? 1 : 0);
        contentValues.put("type", event.getStatus());
        contentValues.put("timezone", event.getTimeOffset());

        contentValues.put("repeat_type", event.getRepeatType());
        contentValues.put("duration", event.getDuration());
        Logger.info("CalendarDB", "update event duration = " + event.getDuration());

        contentValues.put("days_to_repeat", event.getWeekDaysText());
        contentValues.put("category_id", event.getExtra());
        contentValues.put("is_multiple_days", event.isMultipleDays() ? 1 : 0);
        Logger.info("CalendarDB", "event title = " +
                event.getDescription() + " getRemindingPeriod(0)=" + event.getRemindingPeriods()
                + " repeat = " + (event.getWeekDays() != null ? Arrays.toString(event.getWeekDays()) : "no"));
        // A null or empty reminding list is stored as an empty string; otherwise brackets are
        // stripped as in insertEvent.
        if (event.getRemindingPeriods() != null && !event.getRemindingPeriods().isEmpty())
            contentValues.put("reminding_periods",
                    event.getRemindingPeriods().toString().replace("[", "").replace("]", ""));
        else
            contentValues.put("reminding_periods", "");

        contentValues.put("repeat_custom_type", event.getInterval());
        contentValues.put("repeat_custom_days", event.getCustomDates());
        contentValues.put("id_out_event", event.getLastChange());
        contentValues.put("id_repeat_parent", event.getSnoozeUntil());
        Logger.info("CalendarDB", "updateEventEntry event.getCategoryId()=" + event.getExtra());
        contentValues.put("is_completed", event.isCompleted() ? 1 : 0);

        contentValues.put("map_data", event.toJsonString());
        contentValues.put("reminder_switch", event.getDone() ? 1 : 0);

        int result = db.update("events", contentValues, "_id = " + Long.toString(event.getId()), null);
        reportRepeatStatistics(event);
        Logger.info("CalendarDB", "updateEventEntry updated num=" + result);
        notifyChanged();

    }

    /**
     * Does nothing for a null db or note. db.insert returns -1 instead of throwing on failure, and
     * notifyChanged runs either way.
     */
    public static void insertNote(SQLiteDatabase db, Note note) {
        if (db != null) {
            if (note != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_id", note.getId());
                contentValues.put("title", note.getDescription());
                contentValues.put("colors", note.getPriority());
                contentValues.put("category_id", note.getExtra());
                contentValues.put("is_completed", note.isCompleted() ? 1 : 0);

                db.insert("notes", null, contentValues);
                notifyChanged();
            }
        }
    }

    /**
     * Deletes by the note's current id, so callers that change the id must call this first, as
     * ReplaceNoteTask does.
     */
    public static void deleteNote(SQLiteDatabase db, Note note) {
        db.delete("notes", "_id = " + Long.toString(note.getId()), null);
        notifyChanged();
    }

    /**
     * Accepts any Note, but only an Event also has its geofence removed through GeofenceHelper's
     * client.
     */
    public static void deleteEventById(SQLiteDatabase db, Note note, Context context) {
        db.delete("events", "_id = " + Long.toString(note.getId()), null);
        if (note instanceof Event)
            ((Event) note).removeGeofence(context, GeofenceHelper.getApiClient());
        notifyChanged();
    }

    /**
     * Removes every row whose id_out_event equals event.getLastChange(), which may be more than
     * one row.
     */
    public static void deleteEventByExternalId(SQLiteDatabase db, Event event) {
        db.delete("events", "id_out_event = " + Long.toString(event.getLastChange()), null);
        WidgetHelper.updateWidgets();
        notifyChanged();
    }

    /**
     * Builds a comma-separated label for the repeat setting and sends it to StatisticsTracker
     * under a fixed category and action. Types 0 to 3 map to single labels; type 4 lists week
     * days, coded 100 for Monday through 106 for Sunday, or gives the everyday label when seven
     * days are present. For days {100, 104} the label is the Monday and Friday strings joined by a
     * comma. Any other repeat type leaves the builder empty and nothing is tracked.
     */
    private static void reportRepeatStatistics(Event event) {
        StringBuilder sb = new StringBuilder();
        Context context = OrganizerApp.getContext();
        switch (event.getRepeatType()) {
            case 0:
                sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.never));
                break;
            case 1:
                sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.everyday));
                break;
            case 2:
                sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.every_month));
                break;
            case 3:
                sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.every_year));
                break;
            case 4:
                if (event.getWeekDays() != null && event.getWeekDays().length > 0) {
                    if (event.getWeekDays().length == 7)
                        sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.everyday));
                    else {
                        for (int i : event.getWeekDays()) {
                            // The separator goes before each entry except the first.
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            switch (i) {
                                case 100:
                                    sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.monday));
                                    break;
                                case 101:
                                    sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.tuesday));
                                    break;
                                case 102:
                                    sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.wednesday));
                                    break;
                                case 103:
                                    sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.thursday));
                                    break;
                                case 104:
                                    sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.friday));
                                    break;
                                case 105:
                                    sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.saturday));
                                    break;
                                case 106:
                                    sb.append(OperHelper.getInstance().getStringInRussian(context, R.string.sunday));
                                    break;
                            }
                        }
                    }
                }
                break;
        }
        if (sb.length() > 0) {
            StatisticsTracker.getInstance().trackEvent(
                    "\u041f\u043e\u0432\u0442\u043e\u0440\u044b \u0441\u043e\u0431\u044b\u0442\u0438\u0439",
                    "\u0412\u0440\u0435\u043c\u044f \u043f\u043e\u0432\u0442\u043e\u0440\u043e\u0432",
                    sb.toString());
        }
    }

    /**
     * IFNULL turns a NULL id_out_event into 0, so only rows with a positive id_out_event are
     * deleted; rows with NULL or non-positive values stay.
     */
    public static void removeGoogleEvents(SQLiteDatabase db) {
        int res = db.delete("events", " IFNULL(id_out_event,0) >0", null);
        Logger.warning("CalendarDB", "removeGoogleEvents res=" + res);
        WidgetHelper.updateWidgets();
        notifyChanged();
    }

    /**
     * eventId is matched against id_out_event, not _id; the caller closes the returned cursor.
     */
    public static Cursor queryEventsByExternalId(SQLiteDatabase db, long eventId) {
        return db.rawQuery("SELECT * FROM events"
                + " WHERE id_out_event = " + eventId, null);
    }

    /**
     * Updates only the descriptive columns of every row whose id_out_event equals
     * event.getLastChange(); _id, start_date, type, repeat_type, is_completed, id_repeat_parent,
     * map_data and reminder_switch keep their stored values.
     */
    public static void updateGoogleEvent(SQLiteDatabase db, Event event) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("calendar_id", event.getCategory());
        contentValues.put("title", event.getDescription());
        contentValues.put("comments", event.getPlace());
        contentValues.put("is_whole_day", event.isAllDay() ? 1 : 0);
        contentValues.put("is_countdown", event.isSilent() ? 1 : 0);
        contentValues.put("timezone", event.getTimeOffset());

        contentValues.put("duration", event.getDuration());
        contentValues.put("days_to_repeat", event.getWeekDaysText());
        contentValues.put("category_id", event.getExtra());
        contentValues.put("is_multiple_days", event.isMultipleDays() ? 1 : 0);
        contentValues.put("reminding_periods", event.getRemindingPeriods().toString().replace("[", "").replace("]", ""));

        contentValues.put("repeat_custom_type", event.getInterval());
        contentValues.put("repeat_custom_days", event.getCustomDates());
        Logger.info("CalendarDB", "updateGoogelEvents event.getCategoryId()=" + event.getExtra());

        int result = db.update("events", contentValues, "id_out_event = " + Long.toString(event.getLastChange()), null);
        reportRepeatStatistics(event);
        Logger.info("CalendarDB", "updateGoogelEvents updated num=" + result);

        WidgetHelper.updateWidgets();
        notifyChanged();
    }

    /**
     * Returns the category_id of the first row with the event's id_out_event and a positive
     * category_id, or 0 when there is none; the cursor is closed before returning.
     */
    public static int getEventCategoryId(SQLiteDatabase db, Event event) {
        Cursor cur = db.rawQuery("SELECT category_id FROM events"
                + " WHERE id_out_event = " + Long.toString(event.getLastChange())
                + " AND IFNULL(category_id,0)>0", null);
        int res = 0;
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            int index = cur.getColumnIndex("category_id");
            res = cur.getInt(index);
        }
        if (cur != null)
            cur.close();
        return res;
    }

    /**
     * Inserts the first Event passed to execute on a background thread, then refreshes widgets;
     * further arguments are ignored.
     */
    public static class InsertEventTask extends AsyncTask<Event, Void, Void> {

        private Context context;

        public InsertEventTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Event... params) {
            return insertEvent(params);
        }

        protected Void insertEvent(Event... params) {
            // insertEvent falls back to an update when the _id already exists, so running this
            // task for a stored event updates that row.
            CalendarDatabase.insertEvent(new CalendarDBHelper(context).getWritableDatabase(), params[0], context);
            WidgetHelper.updateWidgets();
            return null;
        }

    }

    /**
     * Runs updateGeoNotificated on a background AsyncTask; the call returns before the JSON is
     * written.
     */
    public static void setGeoNotificated(Context context, long eventId, boolean value) {
        new SetGeoNotificatedTask(context, value).execute(eventId);
    }

    /**
     * The caller owns and must close the returned cursor.
     */
    public static Cursor queryEventById(SQLiteDatabase db, long id) {
        return db.rawQuery("SELECT * FROM events WHERE _id = " + String.valueOf(id), null);
    }

    /**
     * Keeps the flag from construction and takes the event id from execute, then performs the
     * map_data update off the main thread.
     */
    private static class SetGeoNotificatedTask extends AsyncTask<Long, Void, Void> {

        private Context context;
        private boolean notificated;

        public SetGeoNotificatedTask(Context context, boolean notificated) {
            this.context = context;
            this.notificated = notificated;
        }

        @Override
        protected Void doInBackground(Long... params) {

            SQLiteDatabase db = new CalendarDBHelper(context).getWritableDatabase();
            updateGeoNotificated(db, params[0], notificated);
            return null;
        }
    }

    /**
     * Returns the event built by OperHelper.eventFromCursor from the row with this _id, or null
     * when the row is missing or any exception occurs while reading it; the cursor is closed in
     * every case.
     */
    public static Event loadEventById(Context context, long eventId) {
        SQLiteDatabase db = new CalendarDBHelper(context).getWritableDatabase();
        Cursor cur = null;
        Event event = null;
        try {
            cur = queryEventById(db, eventId);
            if (cur != null && cur.moveToFirst()) {
                event = OperHelper.getInstance().eventFromCursor(cur);
                // isUpcoming is evaluated against the current time only for this log line; the
                // result is not stored.
                Logger.debug("CalendarDB", "getGeoNotificated notificated = " + event.isNotified()
                        + " overdue = "
                        + event.isUpcoming(Calendar.getInstance(), event.getDate()));
            } else {
                Logger.debug("CalendarDB", "getGeoNotificated cur = " + (cur != null)
                        + " count = " + (cur != null ? cur.getCount() : 0) + " eventId = " + eventId);
            }
        } catch (Exception e) {
            Logger.debug("CalendarDB", "getGeoNotificated error: " + e.toString());
            Logger.logException("CalendarDB", e);
        } finally {
            if (cur != null)
                cur.close();
        }
        return event;
    }

    /**
     * Deletes the event in the background and, back on the main thread, passes it to the listener
     * as a message with code 2 and the event under the key event.
     */
    public static class DeleteEventTask extends AsyncTask<Event, Void, Event> {

        private Context context;
        private DateRangeHandler listener;

        public DeleteEventTask(Context context, DateRangeHandler listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Event doInBackground(Event... params) {
            return deleteEvent(params);
        }

        @Override
        protected void onPostExecute(Event result) {
            deliverResult(result);
        }

        protected Event deleteEvent(Event... params) {
            SQLiteDatabase db = new CalendarDBHelper(context).getWritableDatabase();
            deleteEventById(db, params[0], context);
            WidgetHelper.updateWidgets();
            return params[0];
        }

        protected void deliverResult(Event result) {
            super.onPostExecute(result);
            // A null listener means the deletion happens without notification; a null result still
            // sends the message, with an empty Bundle.
            if (listener != null) {
                Bundle b = new Bundle();
                if (result != null) {
                    b.putParcelable("event", result);
                }
                OperHelper.getInstance().sendMessage(listener, 2, b);
            }
        }
    }

    /**
     * Runs updateEvent for the first argument in the background; if no row has that _id nothing is
     * written, but widgets are still refreshed.
     */
    public static class UpdateEventTask extends AsyncTask<Event, Void, Void> {

        private Context context;

        public UpdateEventTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Event... params) {
            return updateEvent(params);
        }

        protected Void updateEvent(Event... params) {
            SQLiteDatabase db = new CalendarDBHelper(context).getWritableDatabase();
            CalendarDatabase.updateEvent(db, params[0], context);
            WidgetHelper.updateWidgets();
            return null;
        }
    }

    /**
     * The query has no WHERE clause, so every row of tableName comes back whatever from and to
     * hold; tableName is placed into the SQL text as given.
     */
    public Cursor queryTable(SQLiteDatabase db, String tableName, Calendar from, Calendar to) {
        new SimpleDateFormat("dd.MM.yyyy");
        String fromS = OperHelper.getInstance().formatDateTime(OperHelper.getInstance().clearTime(from).getTime());

        String toS = OperHelper.getInstance().formatDateTime(OperHelper.getInstance().clearTime(to).getTime());

        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        return cursor;
    }

    /**
     * Writes title, color, the value from applyPaleColor and editable = 1 to the category row with
     * the same _id; clearing contentValues afterwards does not affect the stored row.
     */
    public void updateCategory(SQLiteDatabase db, Category category) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", category.getTitle());
        contentValues.put("color", category.getColor());
        contentValues.put("color_pale", category.applyPaleColor());
        contentValues.put("editable", "1");
        long res = db.update("categories", contentValues, BaseColumns._ID + " = " + category.getId(), null);
        contentValues.clear();
        Logger.warning("CalendarDB", "updateCategoryEntry res = " + res);
        notifyChanged();
    }

    /**
     * Returns the new row id from db.insert, or -1 when the insert fails; no _id is put, so the
     * database assigns it.
     */
    public long insertCategory(SQLiteDatabase db, Category category) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", category.getTitle());
        contentValues.put("color", category.getColor());
        contentValues.put("color_pale", category.applyPaleColor());
        contentValues.put("editable", "1");
        long res = db.insert("categories", null, contentValues);
        contentValues.clear();
        Logger.warning("CalendarDB", "insertCategoryEntry res = " + res);
        notifyChanged();
        return res;
    }

    /**
     * Deletes by _id; res is the number of rows removed, 0 when the category does not exist.
     */
    public void deleteCategory(SQLiteDatabase db, Category category) {
        int res = db.delete("categories", BaseColumns._ID + " = " + category.getId(), null);
        Logger.warning("CalendarDB", "removeCategoryEntry res=" + res);
        notifyChanged();
    }

    /**
     * Writes all friends in one transaction, committed when endTransaction runs after
     * setTransactionSuccessful; a null list writes nothing.
     */
    public void insertFriends(SQLiteDatabase db, ArrayList<ShareParams> friends){

        if (friends != null) {
            db.beginTransaction();
            for (ShareParams params : friends) {
                insertFriend(db, params);
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        }
    }

    /**
     * CONFLICT_REPLACE makes the uid the key: a second insert with the same uid replaces the whole
     * earlier row, so columns not put here fall back to their defaults.
     */
    private void insertFriend(SQLiteDatabase db, ShareParams params) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", params.getUid());
        contentValues.put("social_type", params.getSocialType());
        contentValues.put("first_name", params.getFirstName());
        contentValues.put("last_name", params.getLastName());
        contentValues.put("birth_day", params.getVersionMajor());
        // getVersionMinor() minus one is stored, so 3 becomes 2, which is what Calendar.MONTH
        // returns for March and what queryFriendsOnBirthday compares against.
        contentValues.put("birth_month", params.getVersionMinor() - 1);
        contentValues.put("birth_year", params.getVersionPatch());
        contentValues.put("userpic_url", params.getPhotoUrl());
        contentValues.put("userpic_path", params.getThumbUrl());
        // Optional columns are set only when present, so a missing URI or list leaves that column
        // at its default after the replace.
        if (params.getPhotoUri() != null) {
            contentValues.put("userpic_uri", params.getPhotoUri().toString());
        }
        if (params.getIncludedUserArray() != null) {
            contentValues.put("emails", params.getIncludedUsers());
        }
        if (params.getExcludedUserArray() != null) {
            contentValues.put("phone_numbers", params.getExcludedUsers());
        }
        long res = db.insertWithOnConflict("friends", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        Logger.info("CalendarDB", "insertFriend res = " + res + " friend = " + params);
        contentValues.clear();
        notifyChanged();
    }

    /**
     * Matches friends by day of month and zero-based month of dueDate in the local time zone, plus
     * social_type; birth_year is ignored. For dueDate = 10 March the query asks for birth_day = 10
     * and birth_month = 2.
     */
    public Cursor queryFriendsOnBirthday(SQLiteDatabase db, Context context, int type, Date dueDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dueDate);

        Logger.info("CalendarDB", "SELECT * FROM friends" +
                " WHERE (birth_day = " +  cal.get(Calendar.DAY_OF_MONTH) +
                " AND birth_month = " + cal.get(Calendar.MONTH) +
                " AND social_type = " + type +
                ")");

        return db.rawQuery("SELECT * FROM friends" +
                        " WHERE (birth_day = " +  cal.get(Calendar.DAY_OF_MONTH) +
                        " AND birth_month = " + cal.get(Calendar.MONTH) +
                        " AND social_type = " + type +
                        ") ", null);
    }

    /**
     * Inserts the first Note in the background; insertNote skips a null note.
     */
    public static class InsertNoteTask extends AsyncTask<Note, Void, Void> {

        private Context context;

        public InsertNoteTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Note... params) {
            return insertNote(params);
        }

        protected Void insertNote(Note... params) {
            CalendarDatabase.insertNote(new CalendarDBHelper(context).getWritableDatabase(), params[0]);
            return null;
        }
    }

    /**
     * Runs updateGoogleEvent for the first Event off the main thread; that method already
     * refreshes widgets, and this task refreshes them once more.
     */
    public static class UpdateExternalEventTask extends AsyncTask<Event, Void, Void> {

        private Context context;

        public UpdateExternalEventTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Event... params) {
            return updateExternalEvent(params);
        }

        protected Void updateExternalEvent(Event... params) {
            SQLiteDatabase db = new CalendarDBHelper(context).getWritableDatabase();
            updateGoogleEvent(db, params[0]);
            WidgetHelper.updateWidgets();
            return null;
        }
    }

    /**
     * Deletes the first Note by its id on a background thread.
     */
    public static class DeleteNoteTask extends AsyncTask<Note, Void, Void> {

        private Context context;

        public DeleteNoteTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Note... params) {
            return deleteNote(params);
        }

        protected Void deleteNote(Note... params) {
            SQLiteDatabase db = new CalendarDBHelper(context).getWritableDatabase();
            CalendarDatabase.deleteNote(db, params[0]);
            return null;
        }
    }

    /**
     * Deletes the stored note, resets its id, then inserts it again as a new row.
     */
    public static class ReplaceNoteTask extends AsyncTask<Note, Void, Void> {

        private Context context;

        public ReplaceNoteTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Note... params) {
            return replaceNote(params);
        }

        protected Void replaceNote(Note... params) {
            SQLiteDatabase db = new CalendarDBHelper(context).getWritableDatabase();
            // Delete runs while the note still has the id of its stored row, since deleteNote
            // matches on getId(); insertNote then writes the note with whatever id resetId leaves.
            CalendarDatabase.deleteNote(db, params[0]);
            params[0].resetId();
            CalendarDatabase.insertNote(db, params[0]);
            return null;
        }
    }

}
