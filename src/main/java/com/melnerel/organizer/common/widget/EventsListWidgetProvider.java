/*
 * Home-screen widget provider that lists uncompleted events in up to three day groups: the current
 * day and later days, up to seven ahead, that have visible events. onUpdate starts a worker thread
 * that calls loadEvents to refill static sets, then builds a RemoteViews for each widget, points
 * its list at EventsListWidgetService and schedules an alarm for the next day. The data sits in
 * static fields so the static getters can hand it to other classes, and loadEvents holds the class
 * lock while it rebuilds them. onDisabled cancels that alarm.
 */
package com.melnerel.organizer.common.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.CalendarData;
import com.melnerel.organizer.common.oper.CategoriesHelper;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.keystore.KeyStoreManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class EventsListWidgetProvider extends BaseWidgetProvider {

    /**
     * Volatile because the worker thread replaces these sets while other threads read them through
     * the static getters; a TreeSet keeps events in their natural order and keeps only one of any
     * events that compare equal.
     */
    private static volatile Set<Event> todayEvents = new TreeSet<Event>();
    private static volatile Set<Event> tomorrowEvents = new TreeSet<Event>();
    private static volatile Set<Event> dayAfterEvents = new TreeSet<Event>();

    // List position of each day's first event -> start of that day in millis
    private static HashMap<Integer, Long> dayStartMillis = new HashMap<>();

    /**
     * Loaded on the first load that reaches the category step and never refreshed after that.
     */
    private static ArrayList<Category> widgetItems = null;

    /**
     * True only when the actual current day has visible events; the first group can otherwise hold
     * a later day's events.
     */
    private static boolean hasEventsToday = false;

    /**
     * Used as a moving cursor: loadEvents resets it to the start of today and then moves it one
     * day forward per loop pass.
     */
    private static Calendar currentDay = OperHelper.getInstance().clearTime(Calendar.getInstance());
    private static boolean loading = false;

    /**
     * Set by updateContext in each callback and null until the first one runs.
     */
    private Context appContext;

    /**
     * The constructor runs before any callback, so getInstance gets a null appContext;
     * updateContext later passes the real context to the repository.
     */
    private EventsHelper eventRepository;
    /**
     * Number of days after today that loadEvents scans to fill the three groups.
     */
    private final int maxDays = 7;
    private PendingIntent alarmIntent = null;

    /**
     * n is a list position, not a day number; it is true only where a day group starts, for
     * example 0 or the size of the first group.
     */
    public static boolean hasDay(int n) {
        return dayStartMillis.containsKey(n);
    }

    /**
     * Valid only where hasDay(n) is true; otherwise get returns null and unboxing it throws
     * NullPointerException.
     */
    public static Date dayStart(int n) {
        return new Date(dayStartMillis.get(n));
    }

    /**
     * Null until a load has reached the category step.
     */
    public static ArrayList<Category> getWidgetItems() {
        return widgetItems;
    }

    /**
     * Concatenates the groups in display order, so positions in this list match the keys in
     * dayStartMillis.
     */
    public static ArrayList<Event> getAllEvents() {
        ArrayList<Event> events = new ArrayList<>();
        if (todayEvents != null)
            events.addAll(todayEvents);
        if (tomorrowEvents != null)
            events.addAll(tomorrowEvents);
        if (dayAfterEvents != null)
            events.addAll(dayAfterEvents);
        return events;
    }

    /**
     * Same total as getAllEvents().size() without building the list; a null group counts as zero.
     */
    public static int getEventCount() {
        return checkSize(todayEvents) + checkSize(tomorrowEvents) + checkSize(dayAfterEvents);
    }

    private static int checkSize(Collection<Event> events) {
        return events != null ? events.size() : 0;
    }

    public EventsListWidgetProvider() {
        if (eventRepository == null) {
            eventRepository = EventsHelper.getInstance(appContext);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        updateContext(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        updateContext(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Builds a PendingIntent for the same receiver and request code as scheduleNextAlarm when
        // this instance has none; the alarm manager matches the intent rather than the object, so
        // an alarm set by another instance is still cancelled.
        if (alarmIntent == null) {
            alarmIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, WidgetBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(alarmIntent);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        updateContext(context);
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // Runs first so that appContext is set before the worker thread and scheduleNextAlarm use
        // it.
        updateContext(context);
        // Loading reads from the repository, so it runs off the calling thread; super.onUpdate
        // below may run before this thread finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.debug("===", "widget thread");
                RemoteViews mView = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.widget_events_list);
                mView.setViewVisibility(AppResources.IdRes.loading_view, View.VISIBLE);
                mView.setViewVisibility(AppResources.IdRes.layout_list, View.GONE);

                // Blocks this thread until the groups are rebuilt; it returns without loading when
                // data is protected and the key store is not ready.
                loadEvents();
                mView.setViewVisibility(AppResources.IdRes.loading_view, View.GONE);
                mView.setViewVisibility(AppResources.IdRes.layout_list, View.VISIBLE);

                String createEventText = context.getResources().getString(AppResources.StringIds.widget_data_create_event);
                String openDayText = context.getResources().getString(AppResources.StringIds.widget_data_open_day);
                for (int n = 0; n < appWidgetIds.length; n++) {
                    Intent serviceIntent = new Intent(context, EventsListWidgetService.class);
                    serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[n]);
                    // Putting the intent's own URI into its data makes the intent for each widget
                    // id distinct, because extras are ignored when intents are compared; without
                    // it every widget would share one list adapter.
                    serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

                    /** Update the widget header */
                    Calendar calendar = Calendar.getInstance();
                    mView.setTextViewText(AppResources.IdRes.day_of_week, OperHelper.getInstance().getWeekdayName(calendar, true));
                    mView.setTextViewText(AppResources.IdRes.date, OperHelper.getInstance().formatRelativeDate(calendar.getTime(), OrganizerApp.getContext(),
                            4, false));

                    // In this case loadEvents skipped loading, so the list is hidden and the
                    // password text is shown instead.
                    if (PrefsHolder.getInstance().isProtected() && !KeyStoreManager.isReady()) {
                        mView.setViewVisibility(AppResources.IdRes.password_text, View.VISIBLE);
                        mView.setViewVisibility(AppResources.IdRes.no_events_text, View.GONE);
                        mView.setViewVisibility(AppResources.IdRes.events_list, View.GONE);
                    } else if (isEmptyCollection(todayEvents) && isEmptyCollection(tomorrowEvents) &&
                            isEmptyCollection(dayAfterEvents)) {
                        Logger.warning("EventsListWidgetProvider", "111 no events");
                        mView.setViewVisibility(AppResources.IdRes.password_text, View.GONE);
                        mView.setViewVisibility(AppResources.IdRes.no_events_text, View.VISIBLE);
                    } else {
                        Logger.warning("EventsListWidgetProvider", "222 hasEventsForToday=" + hasEventsToday);
                        mView.setViewVisibility(AppResources.IdRes.password_text, View.GONE);
                        mView.setViewVisibility(AppResources.IdRes.events_list, View.VISIBLE);
                        // The first group may hold a later day's events, so the no-events text
                        // stays visible next to the list when the current day itself is empty.
                        if(!hasEventsToday)
                            mView.setViewVisibility(AppResources.IdRes.no_events_text, View.VISIBLE);
                        else
                            mView.setViewVisibility(AppResources.IdRes.no_events_text, View.GONE);
                        mView.setRemoteAdapter(AppResources.IdRes.events_list, serviceIntent);
                    }

                    updateWidget(AppResources.LayoutRes.widget_events_list, AppResources.IdRes.add_btn,
                            createEventText, context, appWidgetIds[n]);

                    // openDayText becomes the action of the list's click template, so item clicks
                    // come back to this provider as broadcasts with that action.
                    setPendingIntent(openDayText, appWidgetIds[n], mView);

                    // This notifies all widget ids on every loop pass, so with several widgets the
                    // data-changed notice is sent once per widget.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, AppResources.IdRes.events_list);
                    appWidgetManager.updateAppWidget(appWidgetIds[n], mView);
                    // Called once per widget; each call replaces the same alarm because it reuses
                    // one PendingIntent.
                    scheduleNextAlarm();
                }
            }
        }).start();
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private boolean isEmptyCollection(Collection<Event> events) {
        return events == null || events.size() == 0;
    }

    private void setPendingIntent(String action, int widgetId, RemoteViews remoteView) {
        Intent clickIntent = new Intent(appContext, EventsListWidgetProvider.class);
        clickIntent.setAction(action);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Every widget uses request code 0; the per-widget data URI set above keeps these
        // PendingIntents apart.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(appContext, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setPendingIntentTemplate(AppResources.IdRes.events_list, clickPendingIntent);
    }

    /**
     * Sets a one-shot RTC alarm one day ahead, with minutes, seconds and milliseconds cleared but
     * the hour kept: at 14:37 it fires at 14:00 the next day. RTC does not wake the device, so a
     * sleeping device gets it when it next wakes.
     */
    private void scheduleNextAlarm() {
        AlarmManager alarmManager = (AlarmManager) appContext
                .getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Intent intent = new Intent(appContext, WidgetBroadcastReceiver.class);
        // Created once per instance; FLAG_CANCEL_CURRENT cancels any earlier matching
        // PendingIntent when it is made.
        if (alarmIntent == null) {
            alarmIntent = PendingIntent.getBroadcast(appContext, 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
        Logger.info("EventsListWidgetProvider", "alarm will ring in " + (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000 + " s");
    }

    private void addVisibleEvents(Set<Event> destination, ArrayList<Event> source) {
        // Completed events are skipped; a null or empty source leaves the destination unchanged.
        if (destination != null && source != null && source.size() != 0) {
            for (Event event : source) {
                if (!event.isCompleted())
                    destination.add(event);
            }
        }
    }

    private void loadEvents() {
        // With protection on and the key store not ready nothing is loaded, and the static groups
        // keep their previous content.
        if(!PrefsHolder.getInstance().isProtected() || KeyStoreManager.isReady()) {
            // The class lock serializes loads across all provider instances and threads, because
            // the state it rebuilds is static.
            synchronized (EventsListWidgetProvider.class) {
            if(loading)
                return;
            try {
                loading = true;
                currentDay = OperHelper.getInstance().clearTime(Calendar.getInstance());
                // New sets are assigned instead of clearing the old ones, so a reader that already
                // holds an old set does not see it change.
                todayEvents = new TreeSet<>();
                tomorrowEvents = new TreeSet<>();
                dayAfterEvents = new TreeSet<>();
                hasEventsToday = false;
                dayStartMillis.clear();

                // Load the period containing the current day
                CalendarData calendarData = eventRepository.findPeriodByDate(currentDay.getTime());
                // Without a period for today, all groups stay empty and categories are not loaded
                // on this pass.
                if (calendarData == null) {
                    loading = false;
                    return;
                }

                // The current day's events fill the first group; when there are any, no start time
                // is recorded for position 0.
                addVisibleEvents(todayEvents, filterVisible(calendarData.getState().getEventsOn(currentDay.getTime())));
                if (!isEmptyCollection(todayEvents)) {
                    hasEventsToday = true;
                    Logger.info("EventsListWidgetProvider", "mEvents0 ->  for date = " + currentDay.getTime().toString() + " | " + (todayEvents != null ? todayEvents.toString() : "no  events"));
                }

                // Trace with today empty: day 1 empty puts (0, day1), day 2 with two events puts
                // (0, day2), day 3 with one event puts (2, day3), day 4 empty puts (3, day4), day
                // 5 fills the third group and puts (3, day5), and the next pass breaks. An empty
                // day overwrites its key until a later day fills that group.
                for (int i = 0; i < maxDays; ++i) {
                    currentDay.add(Calendar.DAY_OF_YEAR, 1);

                    if (isEmptyCollection(todayEvents)) {
                        addVisibleEvents(todayEvents, filterVisible(calendarData.getState().getEventsOn(currentDay.getTime())));
                        dayStartMillis.put(0, currentDay.getTimeInMillis());
                        if (todayEvents.size() > 0)
                            Logger.info("EventsListWidgetProvider", "mEvents0 ->  for date = " + currentDay.getTime().toString() + " | " + (todayEvents != null ? todayEvents.toString() : "no  events"));
                    } else if (isEmptyCollection(tomorrowEvents)) {
                        addVisibleEvents(tomorrowEvents, filterVisible(calendarData.getState().getEventsOn(currentDay.getTime())));
                        // The key is the list position right after the first group, where this
                        // day's first event appears in getAllEvents.
                        dayStartMillis.put(checkSize(todayEvents), currentDay.getTimeInMillis());
                        if (tomorrowEvents.size() > 0)
                            Logger.info("EventsListWidgetProvider", "mEvents1 ->  for date = " + currentDay.getTime().toString() + " | " + (tomorrowEvents != null ? tomorrowEvents.toString() : "no  events"));
                    } else if (isEmptyCollection(dayAfterEvents)) {
                        addVisibleEvents(dayAfterEvents, filterVisible(calendarData.getState().getEventsOn(currentDay.getTime())));
                        dayStartMillis.put(checkSize(todayEvents) + checkSize(tomorrowEvents), currentDay.getTimeInMillis());
                        if (dayAfterEvents.size() > 0)
                            Logger.info("EventsListWidgetProvider", "mEvents2 ->  for date = " + currentDay.getTime().toString() + " | " + (dayAfterEvents != null ? dayAfterEvents.toString() : "no  events"));
                    } else
                        break;
                }

                // Categories are loaded only once
                if (widgetItems == null) {
                    // Uses appContext, which updateContext has already set before onUpdate starts
                    // the thread.
                    widgetItems = CategoriesHelper.getInstance(appContext).loadCategories(appContext);
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, which can leave the groups partly filled;
                // the loading flag is still reset below.
                Logger.logException("EventsListWidgetProvider", e);
            }
            loading = false;
            }
        }
    }

    /**
     * Deduplicates through OperHelper, keeps uncompleted events in order, and for a completed
     * event with snoozeUntil >= 0 passes it to EventsHelper.removeRepeatChild with the events kept
     * so far; null or empty input gives an empty list.
     */
    private ArrayList<Event> filterVisible(ArrayList<Event> events) {
        ArrayList<Event> deduplicated = new ArrayList<>();
        if (events != null && !events.isEmpty()) {
            events = OperHelper.getInstance().deduplicate(events);
            if (events != null) {

                for (int i = 0; i < events.size(); ++i) {
                    Event event = events.get(i);

                    if (!event.isCompleted())
                        deduplicated.add(event);
                    else {
                        // Only events earlier in the list can be affected, since removal runs
                        // against what has been kept up to this point.
                        if (event.getSnoozeUntil() >= 0 && !deduplicated.isEmpty()) {
                            EventsHelper.removeRepeatChild(deduplicated, event);
                        }
                    }
                }
            }
        }
        return deduplicated;
    }

    private void updateContext(Context context) {
        // A null context is ignored, so appContext keeps the last non-null one.
        if(context != null) {
            appContext = context;
            if(eventRepository != null)
                eventRepository.updateContext(appContext);
        }
    }

}
