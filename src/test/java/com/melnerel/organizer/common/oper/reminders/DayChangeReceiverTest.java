package com.melnerel.organizer.common.oper.reminders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.Calendar;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * StartingBroadcastService registers DayChangeReceiver as the app starts it; when the date
 * changes the receiver sets the alarms of the new day's saved events, and on a later broadcast
 * of the same day it leaves them alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DayChangeReceiverTest {

    @Test
    public void newDaySetsTheAlarmsAgainOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        Set<Long> today = BootAtStartupReceiverTest.saveEventsForTodayAndTomorrow(app);
        Robolectric.buildService(StartingBroadcastService.class, new Intent(app, StartingBroadcastService.class))
                .create().startCommand(0, 1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DayChangeReceiver.prevTime = yesterday;
        // used today: the app reminder, due on every 14th day since the last use, stays out
        PrefsHolder.getInstance().setDateOfLastUseForAppReminder(System.currentTimeMillis());

        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(today, BootAtStartupReceiverTest.rings(alarms));

        alarms.getNextScheduledAlarm();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
