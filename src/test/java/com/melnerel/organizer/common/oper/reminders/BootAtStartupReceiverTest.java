package com.melnerel.organizer.common.oper.reminders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.CalendarDatabase;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * After a reboot the system's BOOT_COMPLETED reaches BootAtStartupReceiver through the manifest:
 * it starts StartingBroadcastService and sets the alarms of today's saved events again.
 */
@RunWith(RobolectricTestRunner.class)
public class BootAtStartupReceiverTest {

    /**
     * Saves two events for today and one for tomorrow; returns the times today's alarms ring.
     * Today's start in the day's last second, still to come whatever the hour (a date change
     * skips past events).
     */
    static Set<Long> saveEventsForTodayAndTomorrow(Application app) {
        SQLiteDatabase db = new CalendarDBHelper(app).getWritableDatabase();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        day.set(Calendar.MILLISECOND, 0);
        CalendarDatabase.insertEvent(db, AlarmReminderBroadcastTest.event(5, "Dentist", day.getTimeInMillis(), 900), app);
        CalendarDatabase.insertEvent(db, AlarmReminderBroadcastTest.event(8, "Call mum", day.getTimeInMillis(), 600), app);
        Set<Long> rings = new HashSet<>(Arrays.asList(day.getTimeInMillis() - 900_000L, day.getTimeInMillis() - 600_000L));
        day.add(Calendar.DAY_OF_MONTH, 1);
        CalendarDatabase.insertEvent(db, AlarmReminderBroadcastTest.event(9, "Flight", day.getTimeInMillis(), 600), app);
        return rings;
    }

    /** The times the scheduled alarms ring. */
    public static Set<Long> rings(ShadowAlarmManager alarms) {
        Set<Long> rings = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) rings.add(alarm.getTriggerAtMs());
        return rings;
    }

    @Test
    public void bootCompletedStartsTheServiceAndSetsTheEventAlarmsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Set<Long> today = saveEventsForTodayAndTomorrow(app);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StartingBroadcastService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(today, rings(alarms));
    }
}
