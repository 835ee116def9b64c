/*
 * Drives the 1x1 current-date widget, which shows today's day of month, the short weekday name,
 * and a badge counting today's events that are not completed and are still upcoming. Each
 * updateWidget call first reloads today's events into static fields through refreshEvents.
 * refreshEvents asks EventsHelper for the period that holds today, then filters the day's events
 * through loadEvents and countActiveEvents before the views are built. A tap broadcasts the
 * current-date action back to this class, and BaseWidgetProvider.onReceive turns it into a launch
 * of the main activity. The static fields are shared by every instance the system creates.
 */
package com.melnerel.organizer.common.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.CalendarData;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.keystore.KeyStoreManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class SmallCurrentDateWidgetProvider extends BaseWidgetProvider {

    /**
     * A TreeSet, so added events must be comparable, and events that compare equal collapse into
     * one entry.
     */
    private static volatile Set<Event> events = new TreeSet<>();
    /**
     * Reused: updateWidget sets it to the current instant to read the day, and refreshEvents then
     * replaces it with a midnight-cleared calendar.
     */
    private static Calendar currentDate = OperHelper.getInstance().clearTime(Calendar.getInstance());
    /**
     * Keeps its previous value when refreshEvents returns early, so the badge then shows the last
     * loaded count.
     */
    private static int eventCount = 0;

    /**
     * Prevents refreshEvents from starting a second load while one is in progress. It is cleared
     * at the end of each load, with or without period data.
     */
    private static boolean loading = false;

    private Context context;
    private EventsHelper repository;

    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------

    public SmallCurrentDateWidgetProvider() {
        super();

        // Makes isFinished track the current-date tap event.
        widgetType = 100503;

        // The provider may be created before any Context is passed in, so the application context
        // is used until updateWidget supplies one. Here setContext runs while repository is still
        // null, so it only stores the context.
        setContext(OrganizerApp.getContext());
        if (this.repository == null) {
            this.repository = EventsHelper.getInstance(this.context);
        }
    }

    // ------------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------------

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        String action = context.getResources().getString(R.string.widget_data_current_date);
        for (int appWidgetId : appWidgetIds) {
            // Each call rebuilds the whole layout, reloads events and pushes the result for this
            // id with updateAppWidget, attaching the tap intent to the given view.
            updateWidget(R.layout.widget_1x1_date, R.id.widget_current_daymonth_txt, action, context, appWidgetId);
            updateWidget(R.layout.widget_1x1_date, R.id.base_image, action, context, appWidgetId);
        }
    }

    // ------------------------------------------------------------------------
    // Private API
    // ------------------------------------------------------------------------

    @Override
    protected void updateWidget(int layoutRes, int componentId, String action, Context context, int appWidgetId) {
        Logger.info("SmallCurrentDateWidgetProvider", "update from " + action);

        setContext(context);

        // Set to now only to read the day of month and weekday shown on the widget.
        currentDate.setTimeInMillis(System.currentTimeMillis());
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutRes);
        remoteViews.setTextViewText(R.id.widget_current_daymonth_txt, String.valueOf(currentDate.get(Calendar.DAY_OF_MONTH)));
        remoteViews.setTextViewText(R.id.widget_current_dayweek_txt, OperHelper.getInstance().getShortWeekdayName(currentDate, true));

        // This must run before the badge is set, because it is the only place eventCount changes.
        refreshEvents();
        // For example, with three events today where one is completed and one fails isUpcoming,
        // the count is 1 and the badge shows "1". A count of 0 hides the bubble and the count with
        // INVISIBLE.
        if (eventCount > 0) {
            remoteViews.setViewVisibility(R.id.bubble_image, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_current_count, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.bubble_image, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_current_count, View.INVISIBLE);
        }

        // The text is set even when hidden, so it is already current when the views next become
        // visible.
        remoteViews.setTextViewText(R.id.widget_current_count, String.valueOf(eventCount));

        AppWidgetManager gm = AppWidgetManager.getInstance(context);

        Intent intent = new Intent(context, getClass());
        intent.setAction(action);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(componentId, pendingIntent);

        gm.updateAppWidget(appWidgetId, remoteViews);
    }

    private void refreshEvents() {
        // While data is protected and the key store is not ready, nothing is loaded and the
        // previous events and count remain.
        if (PrefsHolder.getInstance().isProtected() && !KeyStoreManager.isReady()) {
            return;
        }

        if (loading) {
            // already loading
            return;
        }

        loading = true;

        // load events
        currentDate = OperHelper.getInstance().clearTime(Calendar.getInstance());
        // The set and count are reset before the lookup, so a missing period leaves an empty set
        // and a count of 0.
        events = new TreeSet<>();
        eventCount = 0;

        // The lookup and getEventsOn both use midnight of today, because clearTime ran on the line
        // above.
        CalendarData data = repository.findPeriodByDate(currentDate.getTime());
        if (data != null) {
            ArrayList<Event> loaded = data.getState().getEventsOn(currentDate.getTime());
            events.addAll(loadEvents(loaded));
            eventCount = countActiveEvents(events);
        }

        loading = false;
    }

    /**
     * Counts the events that are non-null, not completed, and for which isUpcoming against the
     * current time returns true. An empty or null set gives 0.
     */
    private int countActiveEvents(Set<Event> events) {
        if (!isEmpty(events)) {
            int count = 0;
            for (Event event : events) {
                if (event != null && !event.isCompleted()) {
                    if (event.isUpcoming(Calendar.getInstance(), event.getDate())) {
                        count += 1;
                    }
                }
            }
            return count;
        }
        return 0;
    }

    private void setContext(Context context) {
        // A null context is ignored. Otherwise the repository is pointed at the new context as
        // well, once the repository exists.
        if (context != null) {
            this.context = context;
            if (repository != null) {
                this.repository.updateContext(this.context);
            }
        }
    }

    private boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Deduplicates the day's events through OperHelper and keeps the events that are not
     * completed, in their original order. A completed event with snoozeUntil of 0 or more instead
     * has EventsHelper.removeRepeatChild applied to the events kept so far. That call only reaches
     * entries that come earlier in the list, and it is skipped while the kept list is empty. A
     * null or empty input returns an empty list.
     */
    private ArrayList<Event> loadEvents(ArrayList<Event> allEvents) {
        ArrayList<Event> loadedEvents = new ArrayList<>();

        if (allEvents != null && !allEvents.isEmpty()) {
            final ArrayList<Event> dedup = OperHelper.getInstance().deduplicate(allEvents);
            if (dedup != null) {
                for (int i = 0; i < dedup.size(); i++) {
                    Event event = dedup.get(i);
                    if (!event.isCompleted()) {
                        loadedEvents.add(event);
                    } else {
                        if (event.getSnoozeUntil() >= 0 && !loadedEvents.isEmpty()) {
                            EventsHelper.removeRepeatChild(loadedEvents, event);
                        }
                    }
                }
            }
        }

        return loadedEvents;
    }

}
