package com.melnerel.organizer.common.nuovo.fragments;

import static com.melnerel.organizer.common.nuovo.fragments.CalendarFragmentTest.store;
import static com.melnerel.organizer.common.nuovo.fragments.CalendarFragmentTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.data.Event;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * From the main screen: the month header names the weekdays of its Monday-first grid, and each
 * event stays on its own day after paging a month forward and back, and a day forward and back in
 * the one-day view.
 */
// a tall phone: every week row of the month grid is laid out, whichever row today is in
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner.class)
public class CalendarPagingTest {

    @Test
    public void eventsStayOnTheirDaysAfterPaging() throws Exception {
        ActivityCompatMain main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        ViewPager tabs = main.findViewById(AppResources.IdRes.viewPager);
        CalendarFragment calendar = (CalendarFragment) tabs.getAdapter().instantiateItem(tabs, 0);
        Event skiTrip = CalendarFragmentTest.event("Ski trip", 0, 9);
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.set(Calendar.DAY_OF_MONTH, 12);
        nextMonth.add(Calendar.MONTH, 1);
        skiTrip.setDate(nextMonth.getTime());
        store(CalendarFragmentTest.event("Piano lesson", 0, 10), CalendarFragmentTest.event("Tax return", 1, 11), skiTrip);
        calendar.setViewMode(0);
        ViewPager pager = calendar.getView().findViewById(AppResources.IdRes.view_pager);
        assertTrue(waitForText(page(pager), "Piano lesson"));

        RecyclerView grid = page(pager).findViewById(AppResources.IdRes.weekdays);
        String[] header = new String[7];
        for (int i = 0; i < 7; i++) {
            header[i] = ((TextView) grid.getChildAt(i).findViewById(AppResources.IdRes.date_view)).getText().toString();
        }
        assertEquals("Mo Tu We Th Fr Sa Su", String.join(" ", header));

        turn(pager, 1);
        assertTrue(waitForText(page(pager), "Ski trip"));
        assertEquals("12", dayOf(page(pager), "Ski trip"));
        turn(pager, -1);
        assertTrue(waitForText(page(pager), "Piano lesson"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), dayOf(page(pager), "Piano lesson"));

        calendar.setViewMode(2);
        turn(pager, 1);
        assertTrue(waitForText(page(pager), "Tax return"));
        turn(pager, -1);
        assertTrue(waitForText(page(pager), "Piano lesson"));
    }

    /** The middle page of the calendar's pager, the one the user sees. */
    private static View page(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /** Pages one step as a swipe ends: the pager settles on a side page and goes idle. */
    private static void turn(ViewPager pager, int dir) throws Exception {
        pager.setCurrentItem(1 + dir, false);
        Field listener = ViewPager.class.getDeclaredField("mOnPageChangeListener");
        listener.setAccessible(true);
        ((ViewPager.OnPageChangeListener) listener.get(pager)).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
    }

    /** The day number of the month cell that lists the title. */
    private static String dayOf(View page, String title) {
        return ((TextView) CalendarFragmentTest.cellOf(page, title).findViewById(AppResources.IdRes.date_view)).getText().toString();
    }
}
