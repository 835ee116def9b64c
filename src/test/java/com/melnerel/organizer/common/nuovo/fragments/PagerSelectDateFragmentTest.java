/*
 * Picks the custom repeat in the full editor opened over the main activity and taps days 10 and 20
 * in the month picker shown in the editor's container. It then saves and reads the row back. The
 * stored custom days are a comma-separated list of millisecond times, which the test parses to
 * check the first date's day and month.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.MapsActivityTest;
import com.melnerel.organizer.common.oper.CalendarDBHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * In the full editor, "custom" repeat shows the month picker (PagerSelectDateFragment over
 * SelectDateFragment pages); the days tapped there are saved as the event's custom dates.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerSelectDateFragmentTest {

    /**
     * Measures and lays out the month's cell list so its item views exist, then returns the first
     * cell label whose text is exactly number, or null when none matches. contentEquals compares
     * against the label's CharSequence directly.
     */
    private static View day(View page, String number) {
        RecyclerView cells = page.findViewById(AppResources.IdRes.calendar);
        cells.measure(0, 0);
        cells.layout(0, 0, 1080, 1920);
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView label = cells.getChildAt(i).findViewById(AppResources.IdRes.date_view);
            if (label != null && number.contentEquals(label.getText())) return label;
        }
        return null;
    }

    @Test
    public void tappedDaysBecomeTheCustomRepeatDates() throws Exception {
        ActivityCompatMain main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        Fragment editor = MapsActivityTest.openEditor(main, "Courses");
        editor.getView().findViewById(AppResources.IdRes.repeat_data).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ListView items = EventFullFragmentTest.findList(popup.getContentView());
        // Item 4 of the repeat menu is the custom choice, which brings up PagerSelectDateFragment
        // in the editor's container.
        items.performItemClick(items.getChildAt(4), 4, 4);
        ShadowLooper.idleMainLooper();

        PagerSelectDateFragment picker = (PagerSelectDateFragment)
                editor.getChildFragmentManager().findFragmentById(AppResources.IdRes.container);
        ViewPager months = picker.getView().findViewById(AppResources.IdRes.view_pager_calendar);
        // Page 1 of the pager is taken as the current month, which the month assertion at the end
        // confirms.
        View page = ((SelectDateFragment) ((android.support.v4.app.FragmentStatePagerAdapter) months.getAdapter())
                .getItem(1)).getView();
        day(page, "10").performClick();
        day(page, "20").performClick();
        // Two taps on two different days give two comma-separated entries in the picker's
        // selection.
        assertEquals(2, picker.getSelectedDates().split(",").length);

        editor.getView().findViewById(AppResources.IdRes.save).performClick();
        // Polls for the saved row up to 200 times with 50 ms sleeps, since the save may finish
        // later; row is left open once a first row is found.
        Cursor row = null;
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            row = new CalendarDBHelper(main).getReadableDatabase().rawQuery(
                    "SELECT repeat_type, repeat_custom_days FROM events WHERE title = ?", new String[]{"Courses"});
            if (row.moveToFirst()) break;
            row.close();
            Thread.sleep(50);
        }
        assertTrue(row.moveToFirst());
        // The repeat type stored for the custom choice is checked, then the custom days string is
        // split into its timestamps.
        assertEquals(6, row.getInt(0));
        String[] dates = row.getString(1).split(",");
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(Long.parseLong(dates[0]));
        assertEquals(2, dates.length);
        // The first entry is the tapped 10th, and it falls in the current month.
        assertEquals(10, first.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), first.get(Calendar.MONTH));
        row.close();
    }
}
