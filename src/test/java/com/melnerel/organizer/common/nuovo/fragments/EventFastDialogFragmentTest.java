/*
 * Adds two events through the calendar's fast dialog, then checks that both appear on the day view
 * and in the events table. The helper repeats the open, type and confirm sequence for each title.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.oper.CalendarDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The calendar page's "new" button opens the fast dialog on the page's date; a title confirmed
 * with the keyboard's Done saves the event to the database and the day page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFastDialogFragmentTest {

    /**
     * Opens the fast dialog with the "new" button and idles so the dialog is attached to the
     * calendar's child fragment manager under "newEvent". Then it types the title and confirms it.
     */
    private static void addEvent(CalendarFragment calendar, String title) {
        calendar.getView().findViewById(AppResources.IdRes.fab_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = calendar.getChildFragmentManager().findFragmentByTag("newEvent");
        EditText titleEdit = dialog.getView().findViewById(AppResources.IdRes.title);
        titleEdit.setText(title);
        // The keyboard's Done action is the confirmation path under test; the trailing idle lets
        // the save's main-thread work run before the next dialog opens.
        titleEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fastDialogSavesEventsShownOnTheDayPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CalendarFragment calendar = new CalendarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        calendar.setViewMode(2);
        ShadowLooper.idleMainLooper();

        addEvent(calendar, "Haircut");
        addEvent(calendar, "Lunch");

        // Lunch is added last, so the wait targets it; once it is shown, Haircut is checked
        // directly.
        assertTrue(CalendarFragmentTest.waitForText(calendar.getView(), "Lunch"));
        assertTrue(CalendarFragmentTest.findText(calendar.getView(), "Haircut"));
        Cursor rows = new CalendarDBHelper(OrganizerApp.getContext()).getReadableDatabase()
                .rawQuery("SELECT title FROM events WHERE title IN (?, ?)", new String[]{"Haircut", "Lunch"});
        // Both titles must reach the table, not only the screen.
        assertEquals(2, rows.getCount());
        rows.close();
    }
}
