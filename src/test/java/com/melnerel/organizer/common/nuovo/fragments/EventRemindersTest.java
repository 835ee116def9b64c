/*
 * Sets a new event's start to tomorrow at 10:30 through the full editor's date and time pickers,
 * adds two reminders beside the default one, and saves. It then checks three results: the alarms
 * scheduled in AlarmManager, the notification one of them raises, and the periods read back from
 * the stored row.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.reminders.BootAtStartupReceiverTest;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reminders picked in the full editor ring as many minutes before the event as their titles say,
 * the alarm shows its notification, and the saved event reads back with the same reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRemindersTest {

    @Test
    public void remindersRingTheirMinutesBeforeTheEvent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventFullFragment editor = EventFullFragmentTest.openEditor(activity, "Dentist appointment");
        // One day ahead at 10:30, with seconds and milliseconds cleared so the expected instant
        // matches what the pickers can set, which is to the minute.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 30);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        editor.getView().findViewById(AppResources.IdRes.date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker is given start's year, month and day and confirmed with its positive
        // button; the idle lets the editor take the choice before the time picker opens.
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        editor.getView().findViewById(AppResources.IdRes.time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // beside the new event's "At the time of the event": "15 minutes before" and "1 hour before"
        editor.getView().findViewById(AppResources.IdRes.reminder_time_layout).performClick();
        android.app.AlertDialog reminders = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Items 2 and 4 are ticked while the existing "at the time of the event" choice stays on,
        // so three reminders are saved.
        shadowOf(reminders).clickOnItem(2);
        shadowOf(reminders).clickOnItem(4);
        reminders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        editor.getView().findViewById(AppResources.IdRes.save).performClick();
        ShadowLooper.idleMainLooper();

        // Expected rings: at minus 1000 ms, minus 15 × 60 000 = 900 000 ms and minus 60 × 60 000 =
        // 3 600 000 ms. They are compared as sets, so scheduling order does not matter.
        ShadowAlarmManager alarms = shadowOf(activity.getApplication().getSystemService(AlarmManager.class));
        long at = start.getTimeInMillis();
        assertEquals(new HashSet<>(Arrays.asList(at - 1000L, at - 15 * 60_000L, at - 60 * 60_000L)), BootAtStartupReceiverTest.rings(alarms));
        // Firing one scheduled alarm must post exactly one notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(activity.getApplication().getSystemService(NotificationManager.class)).size());

        // read back as the editor reopens it: the same reminders
        Cursor row = EventFullFragmentTest.waitForRow("SELECT * FROM events WHERE title = ?", "Dentist appointment");
        assertTrue(row.moveToFirst());
        // The row is parsed as the editor reads it; the periods 1, 900 and 3600 are the three
        // alarm offsets divided by 1000.
        assertEquals(Arrays.asList(1L, 900L, 3600L), OperHelper.getInstance().eventFromCursor(row).getRemindingPeriods());
        row.close();
    }
}
