/*
 * Drives SmallCurrentDateWidgetProvider through Robolectric's widget manager. It saves one event
 * dated today, then clears EventsHelper's singleton with the selected date four months ahead, so
 * the fresh helper starts with no period that holds today. The first rendering must show today's
 * day number, a non-empty weekday and a hidden count badge; after today's month is requested,
 * repeated onUpdate calls refresh the views until the badge shows 1. A click on the base image
 * must then start ActivityCompatMain and leave the current-date action in its static widgetData.
 */
package com.melnerel.organizer.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.fragments.EventCompleteDeleteTest;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The current-date widget placed on the home screen shows today's day and weekday, and a badge
 * with today's event count once today's month is loaded; a tap on it
 * reaches the provider as its current-date action and opens the app's main activity with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallCurrentDateWidgetProviderTest {

    @Test
    public void showsTodayItsEventsAndATapOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Event standup = new Event();
        standup.setDescription("Standup");
        standup.setDate(OperHelper.getInstance().clearTime(Calendar.getInstance()).getTime());
        standup.setDuration(0);
        EventsHelper.getInstance(app).saveEvent(standup);
        // The saved row must be visible in the events table before the helper is reset; the
        // assertion fails if waitRows returns false.
        assertTrue(EventCompleteDeleteTest.waitRows("SELECT _id FROM events WHERE title = ?", "Standup", 1));
        // the process starts again with the calendar left months ahead, so no period holds today
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.MONTH, 4);
        PrefsHolder.getInstance().setSelectedDate(ahead);
        // Clearing the static field named instance through reflection makes the next
        // EventsHelper.getInstance start from nothing, with the selected date already four months
        // ahead.
        ReflectionHelpers.setStaticField(EventsHelper.class, "instance", null);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the layout and calls the provider's onUpdate for the new id, so
        // the views can be read right after.
        int id = widgets.createWidget(SmallCurrentDateWidgetProvider.class, R.layout.widget_1x1_date);
        View widget = widgets.getViewFor(id);

        TextView day = widget.findViewById(R.id.widget_current_daymonth_txt);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), day.getText().toString());
        assertTrue(((TextView) widget.findViewById(R.id.widget_current_dayweek_txt)).getText().length() > 0);
        // With no period covering today loaded, the badge is INVISIBLE rather than showing zero.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_current_count).getVisibility());

        // once today's month is loaded, the next refresh's badge counts the event
        EventsHelper.getInstance(app).requestEventsForDate(Calendar.getInstance(), false, 2);
        TextView count = widget.findViewById(R.id.widget_current_count);
        // Each pass runs onUpdate again, drains the main looper, sleeps 50 ms and re-reads the
        // badge, for at most 200 passes or about 10 seconds; an interrupt ends the wait early and
        // the assertion below then decides.
        for (int i = 0; i < 200 && count.getVisibility() != View.VISIBLE; i++) {
            new SmallCurrentDateWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
            count = widgets.getViewFor(id).findViewById(R.id.widget_current_count);
        }
        assertEquals("1", count.getText().toString());

        // performClick returns true only when a click listener ran, so this also checks that the
        // widget set a click intent on base_image.
        assertTrue(widget.findViewById(R.id.base_image).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCompatMain.class.getName(), opened.getComponent().getClassName());
        // widgetData must equal the current-date action string, showing the tap reached the
        // activity as that action.
        assertEquals(app.getString(R.string.widget_data_current_date), ActivityCompatMain.widgetData);
    }
}
