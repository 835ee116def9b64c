/*
 * Shows the coming-events sheet over a bare AppCompatActivity with one event due five seconds
 * ahead and checks that its title is drawn. The test then dismisses the sheet and advances the
 * main looper ten seconds, past the event's time, and checks the list it passed in afterwards.
 */
package com.melnerel.organizer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.fragments.CalendarFragmentTest;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sheet of coming events counts down to each one; once it is closed, its countdowns stop and
 * leave the day's list alone.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsDialogTest {

    @Test
    public void aClosedSheetStopsItsCountdowns() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Event soon = new Event();
        soon.setDescription("Bus");
        soon.setDate(new Date(System.currentTimeMillis() + 5000L));
        ArrayList<Event> next = new ArrayList<>();
        next.add(soon);

        EventsDialog sheet = new EventsDialog(activity, next, new RequestChain());
        sheet.show();
        ShadowLooper.idleMainLooper();
        assertTrue(CalendarFragmentTest.findText(sheet.getWindow().getDecorView(), "Bus"));
        sheet.dismiss();
        // Ten seconds of looper time carries past the event's five-second mark, when a countdown
        // still running would fire.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // The sheet got the caller's own ArrayList object, so the caller's list must still hold
        // its one event.
        assertEquals(1, next.size());
    }
}
