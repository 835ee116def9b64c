package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.CalendarData;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.calendar.FakeCalendarProvider;
import com.melnerel.organizer.common.ui.widgets.SettingsSwitcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The drawer's calendars row: turning on the device calendars attaches the phone's calendars
 * (read through the calendar provider; local-only ones are left out) and their events show in
 * the app's calendar; turning them off, confirmed and with the synced events removed, stops sync,
 * forgets the calendars and takes their events out of the app's calendar. With no calendars on
 * the phone, it offers to add an account instead.
 */
@RunWith(RobolectricTestRunner.class)
public class NavCalendarsSettingsFragmentTest {

    @Before
    public void deviceCalendars() {
        ReflectionHelpers.setStaticField(PrefsHolder.class, "instance", null);
        FakeCalendarProvider.clear();
        FakeCalendarProvider.addCalendar(7, "Work", "user@gmail.com", "com.google");
        FakeCalendarProvider.addCalendar(8, "Phone only", "Phone", "LOCAL");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 10);
        today.set(Calendar.MINUTE, 0);
        FakeCalendarProvider.addInstance(501, 7, "Team meeting", today.getTimeInMillis(),
                today.getTimeInMillis() + 3600000L);
        FakeCalendarProvider.addInstance(502, 8, "Local note", today.getTimeInMillis(),
                today.getTimeInMillis() + 3600000L);
        Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @Test
    public void attachingDeviceCalendarsShowsTheirEvents() {
        FragmentActivity main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        SettingsSwitcher deviceCalendars = main.findViewById(R.id.gcalendar_switch);
        deviceCalendars.getSwitch().performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(PrefsHolder.getInstance().isSyncGoogleCalendar());
        assertEquals(Collections.singleton("7"), PrefsHolder.getInstance().getSyncedGoogleCalendars());
        // the month around today, as the app's calendar holds it, gets the attached calendar's events
        CalendarData month = EventsHelper.getInstance(main).findPeriodByDate(new Date());
        assertTrue(waitForEvent(month, "Team meeting", true));
        assertFalse(hasEvent(month, "Local note"));

        // switching it off asks to switch off, then whether to remove the synced events
        deviceCalendars.getSwitch().performClick();
        ShadowLooper.idleMainLooper();
        confirm(main, "really_desync_google_calendar");
        confirm(main, "really_remove_google_calendar");
        assertFalse(PrefsHolder.getInstance().isSyncGoogleCalendar());
        assertNull(PrefsHolder.getInstance().getSyncedGoogleCalendars());
        assertTrue(waitForEvent(month, "Team meeting", false));
    }

    @Test
    public void withoutCalendarsOffersToAddAnAccount() {
        FakeCalendarProvider.clear();
        FragmentActivity main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((SettingsSwitcher) main.findViewById(R.id.gcalendar_switch)).getSwitch().performClick();
        ShadowLooper.idleMainLooper();

        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("add_google_acc");
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(PrefsHolder.getInstance().isSyncGoogleCalendar());
    }

    /** Answers "yes" in the confirm dialog the calendars row showed under tag. */
    private static void confirm(FragmentActivity main, String tag) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean waitForEvent(CalendarData month, String title, boolean shown) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (hasEvent(month, title) == shown) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private static boolean hasEvent(CalendarData month, String title) {
        for (List<Event> day : new ArrayList<>(month.getSortedEvents().values())) {
            for (Event e : new ArrayList<>(day)) {
                if (title.equals(e.getDescription())) return true;
            }
        }
        return false;
    }
}
