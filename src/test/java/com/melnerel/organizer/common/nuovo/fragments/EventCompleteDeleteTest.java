/*
 * Drives the calendar's day view against the real database. Two events are stored; one is
 * completed through its card's button, and the other is deleted from the full editor and then
 * restored with the snackbar's undo. Each step is checked by counting rows in the events table.
 * The counts are polled with waitRows because the writes land only while the main looper runs.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.oper.CalendarDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * On the one-day page an event's radio button completes it; a tap on another event opens it in
 * the full editor, whose delete removes it and shows the undo snackbar; undo brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCompleteDeleteTest {

    /**
     * Climbs from the view showing title through its parents to the enclosing card, so the card's
     * click and its complete button can be reached; returns null when the title is not shown or
     * sits in no card.
     */
    private static View card(View root, String title) {
        View v = CalendarFragmentTest.viewWithText(root, title);
        while (v != null && v.getId() != R.id.card_view) v = (View) v.getParent();
        return v;
    }

    /**
     * Counts the rows sql returns with arg bound to its single placeholder, closing the cursor
     * before returning.
     */
    private static int rows(String sql, String arg) {
        Cursor c = new CalendarDBHelper(OrganizerApp.getContext()).getReadableDatabase().rawQuery(sql, new String[]{arg});
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms between checks (about ten
     * seconds in all); true as soon as the count equals count, false on timeout or interruption.
     */
    public static boolean waitRows(String sql, String arg, int count) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (rows(sql, arg) == count) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    @Test
    public void completesOneEventAndDeletesAnotherWithUndo() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CalendarFragment calendar = new CalendarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        // The main screen's chain is what opens the editor under the tag "full" when a card is
        // tapped.
        calendar.setListener(EventFullFragmentTest.mainChain(activity));
        calendar.setViewMode(2);
        CalendarFragmentTest.store(CalendarFragmentTest.event("Call bank", 0, 10), CalendarFragmentTest.event("Review", 0, 15));
        assertTrue(CalendarFragmentTest.waitForText(calendar.getView(), "Review"));

        card(calendar.getView(), "Call bank").findViewById(R.id.complete).performClick();
        assertTrue(waitRows("SELECT _id FROM events WHERE title = ? AND is_completed = 1", "Call bank", 1));

        card(calendar.getView(), "Review").performClick();
        ShadowLooper.idleMainLooper();
        EventFullFragment editor = (EventFullFragment) activity.getSupportFragmentManager().findFragmentByTag("full");
        assertNotNull(editor);
        editor.getView().findViewById(AppResources.IdRes.delete).performClick();
        assertTrue(waitRows("SELECT _id FROM events WHERE title = ?", "Review", 0));

        // Searched from the window's decor view, so the snackbar's undo is found wherever it is
        // attached.
        View undo = CalendarFragmentTest.viewWithText(activity.getWindow().getDecorView(),
                activity.getString(AppResources.StringIds.snackbar_under));
        assertNotNull(undo);
        undo.performClick();
        assertTrue(waitRows("SELECT _id FROM events WHERE title = ?", "Review", 1));
        // Call bank still has its one row, so deleting and restoring Review left the completed
        // event in place.
        assertEquals(1, rows("SELECT _id FROM events WHERE title = ?", "Call bank"));
    }
}
