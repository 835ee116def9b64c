/*
 * Base receiver whose resetAlarms rebuilds event alarms from the calendar database and may add the
 * app reminder; its own onReceive only logs. resetAlarms reads events on the date d that clearTime
 * derives from now, then repeatable events that started before d and occur on it. It passes each
 * event to AlarmCreator.setEventAlarm. Finally, unless called after a reboot, it asks
 * checkWeeklyReminder whether to schedule the app reminder.
 */
package com.melnerel.organizer.common.oper.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.CalendarDatabase;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.Calendar;
import java.util.Date;

public class NotifsConcernedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("NotifsConcernedReceiver", "onReceive  intent.getAction()=" + intent.getAction());
    }

    protected void resetAlarms(Context context, boolean afterReboot) {
        Date d = OperHelper.getInstance().clearTime(Calendar.getInstance()).getTime();
        SQLiteDatabase db = (new CalendarDBHelper(context)).getReadableDatabase();
        Cursor cur;

        AlarmCreator access = new AlarmCreator();

        // set all non completed events' alarms 
        cur = CalendarDatabase.queryEventsOnDate(db, context, d);
        Logger.info("NotifsConcernedReceiver", "resetAlarms queryAllNotCompletedEventsForDay cur =" + cur);
        if (cur != null) {
            while (cur.moveToNext()) {
                Event e = OperHelper.getInstance().eventFromCursor(cur);
                Logger.info("NotifsConcernedReceiver", "got event " + e.getDescription());
                Logger.debug("NotifsConcernedReceiver", "setting future alarm");
                // remove as true cancels old alarms only for completed or all-day events;
                // afterReboot becomes force, so after a reboot the need check is skipped.
                access.setEventAlarm(e, true, afterReboot);
            }
            cur.close();
        }

        // set for all repeatable up to current date
        cur = CalendarDatabase.queryRepeatableEvents(db, context);
        Logger.info("NotifsConcernedReceiver", "resetAlarms queryAllRepeatableEvents cur =" + cur);
        if (cur != null) {
            while (cur.moveToNext()) {
                Event e = OperHelper.getInstance().eventFromCursor(cur);
                Logger.info("NotifsConcernedReceiver", "got repeatable event " + e.getDescription() + ", now=" + d + ", e.getStartDate().before(now)=" + e.getDate().before(d) +
                        ",e.willHappen(now)=" + e.willHappenOn(d));
                // Only repeatable events whose start lies before d and which fall on d are
                // scheduled here.
                if (e.getDate().before(d) &&
                        e.willHappenOn(d)) {
                    Logger.debug("NotifsConcernedReceiver", "setting future alarm");
                    access.setEventAlarm(e, true, afterReboot);
                }
            }

            cur.close();
        }

        Logger.info("NotifsConcernedReceiver", "afterReboot=" + afterReboot);
        // After a reboot checkWeeklyReminder is not called at all, so its stored date and flag
        // stay unchanged.
        if (!afterReboot && checkWeeklyReminder()) {
            AlarmCreator creator = new AlarmCreator();
            creator.scheduleAppReminder();
        }
    }

    private boolean checkWeeklyReminder() {

        PrefsHolder pref = PrefsHolder.getInstance();
        long dateOfLastUse = pref.getDateOfLastUseForAppReminder();

        long diff = System.currentTimeMillis() - dateOfLastUse;
        // Whole days since last use by integer division, so 13.9 days counts as 13.
        int days = (int) (diff / (1000 * 60 * 60 * 24));
        Logger.info("NotifsConcernedReceiver", "days = " + days + ",  " + (System.currentTimeMillis() / (1000 * 60 * 60 * 24)) + ", " + (dateOfLastUse / (1000 * 60 * 60 * 24)));
        boolean remindToUseApp = false;

        // Reminds on day 7 while not yet reminded, and on every positive multiple of 14; && binds
        // tighter than ||. Example: last use 14 days ago gives days 14, and 14 % 14 == 0, so it
        // reminds.
        if (days == 7 && !pref.isAlreadyRemindedAboutApp() || days > 0 && days % 14 == 0) {
            if (!OperHelper.getInstance().isSameDay(new Date(dateOfLastUse), new Date())) {
                Logger.info("NotifsConcernedReceiver", "do remind");
                remindToUseApp = true;
                // Resetting the last-use date restarts the day count, and while the
                // already-reminded flag stays set, day 7 no longer qualifies.
                pref.setDateOfLastUseForAppReminder(System.currentTimeMillis());
                pref.setAlreadyRemindedAboutApp(true);
            } else {
                remindToUseApp = false;
            }
        }
        return remindToUseApp;
    }
}
