/*
 * Opens the main screen, stores two events for today through EventsHelper and switches the main
 * pager with the list menu item. It then polls until "Lunch" is drawn, since the events appear
 * only after looper passes. The test climbs from that text to its card, taps it to open the full
 * editor under the "fullEvent" tag, presses delete and polls until the text is gone while "Gym"
 * remains. waitGone here and the find helpers imported from CalendarFragmentTest search the live
 * view tree recursively.
 */
package com.melnerel.organizer.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melnerel.organizer.common.nuovo.fragments.CalendarFragmentTest.findText;
import static com.melnerel.organizer.common.nuovo.fragments.CalendarFragmentTest.viewWithText;
import static com.melnerel.organizer.common.nuovo.fragments.CalendarFragmentTest.waitForText;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.fragments.EventFullFragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * On the main screen, an event opened from the calendar page in the full editor and deleted there
 * leaves the page, and the page offers the undo snackbar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenEditorTest {

    /** Runs the main looper until no TextView under root shows text. */
    static boolean waitGone(View root, String text) {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds in all, idling the main
        // looper before each look. False means the text was still shown at the end or the thread
        // was interrupted.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (!findText(root, text)) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    public static Event store(String title, int hour) {
        Event e = new Event();
        // Adding the title's hash to the default id gives "Gym" and "Lunch" different ids.
        e.setId(e.getId() + title.hashCode());
        e.setDescription(title);
        Calendar c = Calendar.getInstance();
        // Only hour and minute are set, so the event falls today at that hour, with seconds and
        // milliseconds taken from the current time.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        e.setDate(c.getTime());
        EventsHelper.getInstance(OrganizerApp.getContext()).saveEvent(e);
        return e;
    }

    @Test
    public void deletingInTheEditorRefreshesTheCalendarPage() {
        ActivityCompatMain main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        store("Gym", 9);
        store("Lunch", 13);
        main.onMenuItemClick(new RoboMenuItem(AppResources.IdRes.list));
        ViewPager pages = main.findViewById(AppResources.IdRes.viewPager);
        assertTrue(waitForText(pages, "Lunch"));

        View card = viewWithText(pages, "Lunch");
        while (card.getId() != R.id.card_view) card = (View) card.getParent();
        card.performClick();
        ShadowLooper.idleMainLooper();
        // The editor is found by its "fullEvent" tag once the looper has run the click's work.
        EventFullFragment editor = (EventFullFragment) main.getSupportFragmentManager().findFragmentByTag("fullEvent");
        assertNotNull(editor);
        editor.getView().findViewById(AppResources.IdRes.delete).performClick();

        assertTrue(waitGone(pages, "Lunch"));
        assertTrue(findText(pages, "Gym"));
        // The undo snackbar text is searched across the whole window, not only the pager.
        assertTrue(findText(main.getWindow().getDecorView(), main.getString(AppResources.StringIds.snackbar_under)));
    }
}
