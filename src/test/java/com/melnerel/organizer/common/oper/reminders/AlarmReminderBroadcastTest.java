/*
 * Builds events with a helper, schedules their reminders through AlarmCreator.setEventAlarm and
 * inspects the shadow AlarmManager. Firing alarms and idling the main looper lets the broadcast
 * post its notifications, which are looked up by event id. PendingIntents on the notification
 * buttons are unwrapped with getSavedIntent, and the snooze intent is run through
 * NotificationActionService.onHandleIntent directly on the test thread.
 */
package com.melnerel.organizer.common.oper.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.EventData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A saved reminder rings as the app schedules it: AlarmCreator's alarm reaches
 * AlarmReminderBroadcast, which posts one notification per event; its snooze button goes to
 * NotificationActionService, which takes the notification away and rings again in 15 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReminderBroadcastTest {

    /**
     * Builds an event with reminders on and one reminder period, given in seconds before the
     * start. The list is a mutable ArrayList, so tests can add further periods.
     */
    static Event event(long id, String title, long startMillis, long remindSecondsBefore) {
        EventData data = new EventData();
        data.id = id;
        data.title = title;
        data.startDate = new java.util.Date(startMillis);
        data.reminder = true;
        data.remindPeriods = new ArrayList<>(Arrays.asList(remindSecondsBefore));
        return new Event(data);
    }

    @Test
    public void alarmsShowEachEventsReminderAndSnoozeRingsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        long hour = 3600_000L;
        // now is read once so scheduled times and expected values share one base.
        long now = System.currentTimeMillis();
        // The newline splits the title: the notification shows the first line as its title and the
        // rest as big text, as checked below.
        new AlarmCreator().setEventAlarm(event(5, "Dentist\nbring the card", now + 2 * hour, 900), false, false);
        new AlarmCreator().setEventAlarm(event(8, "Call mum", now + 3 * hour, 600), false, false);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // 900 seconds is 900,000 ms, so Dentist rings at two hours less fifteen minutes. Call mum
        // rings at three hours less ten, which is later, so Dentist's alarm is the next one.
        assertEquals(now + 2 * hour - 900_000L, first.getTriggerAtMs());
        // Walks a copy, so the loop covers exactly the two alarms scheduled before any firing.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        assertEquals(2, notifications.size());
        // The notification id is the event id.
        Notification dentist = notifications.getNotification(5);
        assertEquals("Dentist", dentist.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("bring the card", dentist.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Call mum", notifications.getNotification(8).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notif_btn_15_min), dentist.actions[0].title.toString());

        Intent snooze = shadowOf(dentist.actions[0].actionIntent).getSavedIntent();
        NotificationsVisualizer.NotificationActionService service =
                Robolectric.buildIntentService(NotificationsVisualizer.NotificationActionService.class, snooze).create().get();
        // Called directly so the snooze runs synchronously before the checks.
        service.onHandleIntent(snooze);

        assertNull(notifications.getNotification(5));
        ShadowAlarmManager.ScheduledAlarm again = alarms.getNextScheduledAlarm();
        // The snooze is expected fifteen minutes from now less one second, within five seconds
        // either way.
        long inFifteen = System.currentTimeMillis() + 15 * 60_000L - 1000L;
        assertTrue(Math.abs(again.getTriggerAtMs() - inFifteen) < 5000L);
    }

    // Reminders of events with neighbouring ids each keep their own alarm; setting the second
    // event's alarms neither replaces nor cancels the first's.
    @Test
    public void neighbouringEventsKeepEveryReminder() {
        Application app = RuntimeEnvironment.getApplication();
        long hour = 3600_000L;
        long now = System.currentTimeMillis();
        // Ids 5 and 6 each get reminders 900 and 3600 seconds before the start, so two events
        // times two periods give four alarms.
        Event dentist = event(5, "Dentist", now + 2 * hour, 900);
        dentist.getRemindingPeriods().add(3600L);
        Event mum = event(6, "Call mum", now + 3 * hour, 900);
        mum.getRemindingPeriods().add(3600L);
        new AlarmCreator().setEventAlarm(dentist, false, false);
        new AlarmCreator().setEventAlarm(mum, false, false);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        assertEquals(4, alarms.getScheduledAlarms().size());
    }

    // An event repeating on picked dates keeps them, and its title, through its reminder: the
    // alarm carries the event as text, and the notification's done button hands on the event
    // rebuilt from it.
    @Test
    public void reminderKeepsTitleAndPickedRepeatDates() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        Event gym = event(9, "Gym & pool", now + 3600_000L, 600);
        // Repeat type 6 with interval 2 and two picked dates, as comma-separated milliseconds: now
        // and seven days later.
        gym.setRepeatType(6);
        gym.setInterval(2);
        gym.setCustomDates(now + "," + (now + 7 * 86400_000L));
        new AlarmCreator().setEventAlarm(gym, false, true);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // With a single reminder period there is only one alarm to fire.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Notification reminder = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(9);
        Event done = shadowOf(reminder.actions[1].actionIntent).getSavedIntent().getParcelableExtra("event");
        assertEquals("Gym & pool", done.getDescription());
        assertEquals(2, done.getInterval());
        // The rebuilt event must carry the same date string.
        assertEquals(gym.getCustomDates(), done.getCustomDates());
    }
}
