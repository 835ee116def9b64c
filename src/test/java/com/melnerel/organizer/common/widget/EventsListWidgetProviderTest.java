package com.melnerel.organizer.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.MainScreenEditorTest;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Event;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The events-list widget lists today's events through its RemoteViewsService; a tap on a row
 * reaches the provider with the row's day and opens the app's main activity at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventsListWidgetProviderTest.HostAppWidgetManager.class)
public class EventsListWidgetProviderTest {

    /** The home screen applies a widget's views on its own main thread, whichever thread sent them. */
    @Implements(AppWidgetManager.class)
    public static class HostAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        @Override
        protected void updateAppWidget(final int id, final RemoteViews views) {
            new Handler(Looper.getMainLooper()).post(() -> super.updateAppWidget(id, views));
        }
    }

    @Test
    public void listsTodaysEventsAndARowTapOpensItsDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Event dentist = MainScreenEditorTest.store("Dentist", 10);
        MainScreenEditorTest.store("Call Ann", 18);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // as a launcher does, each update is applied inside the widget's host view (a remote list needs one)
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(EventsListWidgetProvider.class, R.layout.widget_events_list);

        // the provider loads on its own thread; the list's adapter is the widget's RemoteViewsService
        ListView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = widgets.getViewFor(id).findViewById(R.id.events_list);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Dentist", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.event_text)).getText().toString());
        assertEquals("Call Ann", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.event_text)).getText().toString());

        // a launcher taps a row: it sends the list's click template filled in with the row's intent
        RemoteViews row = (RemoteViews) list.getAdapter().getItem(0);
        row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        Intent fillIn = ReflectionHelpers.getField(row.apply(app, list).getTag(com.android.internal.R.id.fillInIntent), "mFillIntent");
        ((PendingIntent) list.getTag()).send(app, 0, fillIn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityCompatMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(dentist.getDate().getTime(), BaseWidgetProvider.lastOpenDate);
    }
}
