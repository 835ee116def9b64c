package com.melnerel.organizer.common.nuovo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.EventsOneDayBottomSheetDialog;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The calendar page of the main screen: its vertical pager shows month, three-day and one-day
 * pages as the view mode is switched from the toolbar popup; the day page lists the day's events
 * and a month cell opens the day's bottom sheet; a long press on the cell only asks to add an event,
 * and the day of an event whose reminder was tapped opens its sheet by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    static Event event(String title, int dayOffset, int hour) {
        Event e = new Event();
        e.setId(e.getId() + title.hashCode());
        e.setDescription(title);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        e.setDate(c.getTime());
        return e;
    }

    /** Saves the events as the app's editors do, through EventsHelper. */
    static void store(Event... events) {
        for (Event e : events) {
            EventsHelper.getInstance(OrganizerApp.getContext()).saveEvent(e);
        }
    }

    @Test
    public void switchesBetweenMonthThreeDaysAndOneDay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CalendarFragment fragment = new CalendarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        store(event("Dentist", 0, 10), event("Meeting", 1, 15));

        ViewPager pager = activity.findViewById(AppResources.IdRes.view_pager);
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());

        int[] columns = {7, 3, 1};
        for (int mode = 0; mode < 3; mode++) {
            fragment.setViewMode(mode);
            ShadowLooper.idleMainLooper();
            CalendarMonthFragment page = (CalendarMonthFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
            RecyclerView cells = page.getView().findViewById(AppResources.IdRes.weekdays);
            assertEquals(columns[mode], ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
            assertEquals(mode == 2 ? View.VISIBLE : View.GONE,
                    activity.findViewById(AppResources.IdRes.pager_days).getVisibility());
        }
        // the one-day page lists today's event once the loader has read the database
        assertTrue(waitForText(pager, "Dentist"));

        // back on the month grid a tap on today's cell opens the day's bottom sheet with the event
        fragment.setViewMode(0);
        assertTrue(waitForText(pager, "Dentist"));
        cellOf(pager, "Dentist").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Dentist"));
        ShadowDialog.getLatestDialog().dismiss();

        // a long press on the cell, beside its list, asks to add an event and opens no sheet
        View cell = cellOf(pager, "Dentist");
        long down = SystemClock.uptimeMillis();
        cell.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        cell.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof android.support.v7.app.AlertDialog && ask.isShowing());
        assertEquals(1, sheetsShown());
        ask.dismiss();

        // a tapped reminder leaves its event for the month grid, which opens that day's sheet
        PrefsHolder.getInstance().setResumeEvent(event("Dentist", 0, 10));
        store(event("Checkup", 0, 12));
        assertTrue(waitForText(pager, "Checkup"));
        assertEquals(2, sheetsShown());
    }

    /** How many day sheets have been shown so far. */
    private static int sheetsShown() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof EventsOneDayBottomSheetDialog) n++;
        }
        return n;
    }

    /** The month cell (its background) that lists the title. */
    static View cellOf(View root, String title) {
        View cell = viewWithText(root, title);
        while (cell.getId() != AppResources.IdRes.background || !(cell instanceof android.widget.RelativeLayout)) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    public static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until a TextView under root shows text (the loader works on a pool thread). */
    public static boolean waitForText(View root, String text) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (findText(root, text)) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
