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

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * After a reboot the system's BOOT_COMPLETED reaches BootAtStartupReceiver through the manifest:
 * it starts StartingBroadcastService and sets the alarms of the saved events again.
 */
@RunWith(RobolectricTestRunner.class)
public class BootAtStartupReceiverTest {

    static void saveTwoEventsForTomorrow(Application app) {
        SQLiteDatabase db = new CalendarDBHelper(app).getWritableDatabase();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        CalendarDatabase.insertEvent(db, AlarmReminderBroadcastTest.event(5, "Dentist", tomorrow.getTimeInMillis(), 900), app);
        tomorrow.set(Calendar.HOUR_OF_DAY, 18);
        CalendarDatabase.insertEvent(db, AlarmReminderBroadcastTest.event(8, "Call mum", tomorrow.getTimeInMillis(), 600), app);
    }

    @Test
    public void bootCompletedStartsTheServiceAndSetsTheEventAlarmsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        saveTwoEventsForTomorrow(app);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StartingBroadcastService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
    }
}
