package com.melnerel.organizer.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean waitFor(View root, String text, boolean shown) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if ((find(root, text) != null) == shown) return true;
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    static void store(String title, int hour) {
        Event e = new Event();
        e.setId(e.getId() + title.hashCode());
        e.setDescription(title);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        e.setDate(c.getTime());
        EventsHelper.getInstance(OrganizerApp.getContext()).saveEvent(e);
    }

    @Test
    public void deletingInTheEditorRefreshesTheCalendarPage() {
        ActivityCompatMain main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        store("Gym", 9);
        store("Lunch", 13);
        main.onMenuItemClick(new RoboMenuItem(AppResources.IdRes.list));
        ViewPager pages = main.findViewById(AppResources.IdRes.viewPager);
        assertTrue(waitFor(pages, "Lunch", true));

        View card = find(pages, "Lunch");
        while (card.getId() != R.id.card_view) card = (View) card.getParent();
        card.performClick();
        ShadowLooper.idleMainLooper();
        EventFullFragment editor = (EventFullFragment) main.getSupportFragmentManager().findFragmentByTag("fullEvent");
        assertNotNull(editor);
        editor.getView().findViewById(AppResources.IdRes.delete).performClick();

        assertTrue(waitFor(pages, "Lunch", false));
        assertNotNull(find(pages, "Gym"));
        assertNotNull(find(main.getWindow().getDecorView(), main.getString(AppResources.StringIds.snackbar_under)));
    }
}
