/*
 * Keeps the in-memory event caches of a CalendarData for one date range and sends results to the
 * UI through OperHelper.sendMessage. A full load (requestEventsForPeriod, normally run by
 * LoadEventsTask) reads stored events from the local database into per-day and list caches and
 * expands repeating and multi-day events across the range. It then pulls synced Google calendar
 * events, social contacts and attached calendars, and merges everything into one date-sorted map
 * with summed durations per day. Edit paths (saveEvent, rescheduleEvent, handleEventChange,
 * putSavedEvent) patch those caches in place, then call rebuildCache before notifyHandler. All
 * state lives on the passed CalendarData, so the background task, the helper threads and the edit
 * paths read and write the same objects.
 */
package com.melnerel.organizer.common.nuovo.events;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.melnerel.date.DateParser2;
import com.melnerel.social.share.ShareParams;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.EventData;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.model.CalendarData;
import com.melnerel.organizer.common.nuovo.model.PermissionHelper;
import com.melnerel.organizer.common.oper.AttachableCalendarDbHelper;
import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.CalendarDatabase;
import com.melnerel.organizer.common.oper.CategoriesHelper;
import com.melnerel.organizer.common.oper.GeofenceHelper;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.SocialsManager;
import com.melnerel.organizer.common.oper.WidgetHelper;
import com.melnerel.organizer.common.oper.calendar.GoogleCalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("ALL")
public class EventsLoader {

    /**
     * Used for database, preference and geofence calls; the contact paths run only when it is an
     * Activity.
     */
    private Context context;
    /**
     * Only tested for null by sendDataToHandler; the message itself goes out through OperHelper.
     */
    private Handler handler;
    /**
     * Filled lazily by requestAllContacts; the per-day lookups in requestContactsFromDb fetch
     * SocialsManager again themselves.
     */
    private SocialsManager contactsLoader;

    /**
     * Created on the first saveEvent and reused for the external-id lookups after that.
     */
    private CalendarDBHelper databaseHelper;

    /**
     * Static, so it is shared by all instances; each loadEvents call replaces it.
     */
    private static ArrayList<Category> cachedEvents = new ArrayList<>();

    EventsLoader(final Context context) {
        this.context = context;
        Logger.debug("EventsLoader",
                "" + this.hashCode() + ") EventsStorages create");
    }

    public void setHandler(final Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the categories cached by CategoriesHelper and keeps the same list in the static
     * field.
     */
    public ArrayList<Category> loadEvents() {
        cachedEvents = CategoriesHelper.getInstance(context).getCachedCategories(context);
        return cachedEvents;
    }

    private static Date getEventDay(final Event event) {
        return truncateToDay(event.getDate());
    }

    /**
     * Drops the time of day through OperHelper so dates can serve as map keys; events at 9:00 and
     * 17:00 on one day share a key.
     */
    private static Date truncateToDay(final Date eventDate) {
        return OperHelper.getInstance().truncateToDay(eventDate).getTime();
    }

    /**
     * Adds value to the day's total, creating the entry when it is missing; adding 30 and then 45
     * for one day leaves 75.
     */
    private void addWorkload(final Map<Date, Integer> workLoadsByDate,
                             final Date date, final int value) {
        if (!workLoadsByDate.containsKey(date)) {
            workLoadsByDate.put(date, value);

        } else {
            int typedValue = (workLoadsByDate.get(date)).intValue();
            workLoadsByDate.put(date, typedValue + value);
        }
    }



    /**
     * Files each listed event under every day of the state's range on which willHappenOn holds.
     * The same event instance is stored under each matching day. With group true the results go to
     * the day-event map, and each hit also sets the event's end date; with false they go to the
     * month-event map. Every hit adds the event's duration to the state's counts, keyed by the
     * cleared day. The method returns early once the owning LoadEventsTask has been cancelled.
     */
    private void repeatEvents(final CalendarData cache, final ArrayList<Event> eventList, final boolean group) {
        if (cache == null) return;
        for (Event event : eventList) {
            if (cache.viewSettings != null && cache.viewSettings.isCancelled()) return;
            // An event dated on or after the range end cannot occur inside the range, so it is
            // skipped.
            if (!event.getDate().before(cache.getState().getDateUntil().getTime())) continue;

            Calendar currentDay = Calendar.getInstance();
            currentDay.setTime(cache.getState().getDateFrom().getTime());
            // temp starts at the cleared range start and moves forward one day on each pass of the
            // loop below.
            Calendar temp = OperHelper.getInstance().clearTime(currentDay);

            long days = daysBetween(cache.getState().getDateFrom(), cache.getState().getDateUntil());
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(temp.getTime());
            endDate.add(Calendar.DAY_OF_MONTH, (int) days);
            Logger.debug("EventsLoader", "repeat days from = " + temp.getTime() + " until = " + endDate.getTime());

            // Visits days consecutive days from the cleared start date. For a 30-day span from
            // March 1 to March 31, that checks March 1 through March 30. Cancellation of the
            // owning task is polled on every day.
            for (long i = 0; i < days && (cache.viewSettings == null || !cache.viewSettings.isCancelled()); i++) {
                if (group) {
                    Logger.verbose("EventsLoader", ">>>>>>>>>>>event=" + event.getDescription() + "   temp = " + temp.getTime());
                }

                if (event.willHappenOn(temp.getTime())) {
                    // Joins the event's clock time to the visited day; an event at 09:30 visited
                    // on the 5th becomes the 5th at 09:30.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(event.getDate());
                    calendar.set(Calendar.YEAR, temp.get(Calendar.YEAR));
                    calendar.set(Calendar.MONTH, temp.get(Calendar.MONTH));
                    calendar.set(Calendar.DAY_OF_MONTH, temp.get(Calendar.DAY_OF_MONTH));

                    if (group) {
                        // Because one instance is reused for every matching day, its end date, and
                        // the repeatable date set by addEventToDate, hold the last matching day
                        // once the loop ends.
                        event.setEndDate(calendar.getTime());
                        addEventToDate(event, calendar.getTime(), cache.getDayEvents());
                    } else {
                        addEventToDate(event, calendar.getTime(), cache.getMonthEvents());
                    }

                    // A day seen for the first time starts at 0. With 60 already stored and a
                    // duration of 30, the day ends at 90.
                    int value = 0;
                    Date currentDate = temp.getTime();
                    if (!cache.getState().getCounts().containsKey(currentDate)) {
                        cache.getState().getCounts().put(currentDate, 0);

                    } else {
                        value = cache.getState().getCounts().get(currentDate);
                    }
                    value = value + event.getDuration();
                    cache.getState().getCounts().put(currentDate, value);
                    Logger.verbose("EventsLoader", "REP workloadCached d="+currentDate+", dur="+value);
                }

                temp.add(Calendar.DATE, 1);
            }
        }
    }

    /**
     * Counts whole days with integer division, so 30 days and 23 hours gives 30. A null start or
     * end gives a fixed 30.
     */
    private long daysBetween(Calendar start, Calendar end) {
        if(start == null || end == null) return 30;
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        return diff/1000/60/60/24; // get days
    }

    /**
     * Files the event under the cleared day, working on a clone of the date. The list is created
     * on first use, and the day is recorded on the event through setRepeatableEventDate.
     */
    private void addEventToDate(final Event event, final Date eventDate,
                                final Map<Date, ArrayList<Event>> map) {
        Date dateKey = (Date) eventDate.clone();
        dateKey = truncateToDay(dateKey);
        event.setRepeatableEventDate(dateKey);

        if (!map.containsKey(dateKey)) {
            ArrayList<Event> eventList = new ArrayList<>();
            map.put(dateKey, eventList);
        }
        ArrayList<Event> eventList = map.get(dateKey);
        eventList.add(event);
    }

    /**
     * Appends the contacts to the list for their cleared day. A null or empty contact list changes
     * nothing.
     */
    private void addContactsToDate(Map<Date, ArrayList<ShareParams>> map,
                                   ArrayList<ShareParams> contacts,
                                   Date eventDate) {
        if (contacts == null || contacts.isEmpty()) return;

        if (map == null) {
            map = new TreeMap<>();
        }

        eventDate = truncateToDay(eventDate);
        if (!map.containsKey(eventDate)) {
            ArrayList<ShareParams> contactsList = new ArrayList<>();
            map.put(eventDate, contactsList);
        }

        ArrayList<ShareParams> contactList = map.get(eventDate);
        contactList.addAll(contactList.size(), contacts);
    }


    /**
     * Completed events add nothing to the day's total.
     */
    private void addEventWorkload(final Map<Date, Integer> workLoadsByDate,
                                  final Date date, final Event event) {
        if (!event.isCompleted()) {
            addWorkload(workLoadsByDate, date, event.getDuration());
        }
    }

    /**
     * Clears the day-event map and expands the repeating events in the event list into it, so days
     * from an earlier range do not linger.
     */
    private void rebuildRepeatCache(final CalendarData cache) {
        if (cache == null) return;

        cache.getDayEvents().clear();
        repeatEvents(cache, cache.getEventList(), true);
    }

    /**
     * Clears the month-event map and expands the multi-day events in the other-events list into
     * it.
     */
    private void rebuildSingleCache(final CalendarData cache) {
        if (cache == null) return;

        cache.getMonthEvents().clear();
        repeatEvents(cache, cache.getOtherEvents(), false);
    }

    /**
     * Reloads the events in the state's range from the database. It clears the per-day map and the
     * other-events list, and clears the event list only when repeatable is false. Each row becomes
     * an Event, gets its geofence updated when a context exists, and is filed by putEvent with
     * filled false, so no expansion happens during the load. Geofences are registered once after
     * the loop. An exception ends the loop and is logged, and the cursor is closed in every case.
     */
    private void buildMainCache(final CalendarData cache, final boolean repeatable) {
        if (cache == null) return;

        cache.getEventsByDate().clear();
        if (!repeatable)
            cache.getEventList().clear();
        cache.getOtherEvents().clear();

        Cursor cursor = CalendarDatabase.queryEventsBetween(context, cache.getState().getDateFrom().getTime(),
                cache.getState().getDateUntil().getTime(), repeatable);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final Event entry = OperHelper.getInstance().eventFromCursor(cursor);
                    if(context != null) {
                        entry.updateGeofence(context, GeofenceHelper.getApiClient());
                    }
                    putEvent(cache, entry, false);
                }
                GeofenceHelper.getInstance(GeofenceHelper.getApiClient(), context).addGeofences();
            } catch (Exception e) {
                Logger.logException("EventsLoader", e);
            } finally {
                cursor.close();
            }
        }

        Logger.debug("EventsLoader", "buildMainEventsCache after events = " + (cache.getEventsByDate() != null ? cache.getEventsByDate().size() : "null"));
    }

    /**
     * Order matters: the main load fills the event list and the other-events list that the two
     * expansion steps read. It passes repeatable false, so both lists start empty.
     */
    private void rebuildCaches(final CalendarData cache) {
        if (cache == null) return;

        buildMainCache(cache, false);
        rebuildRepeatCache(cache);
        rebuildSingleCache(cache);
    }

    /**
     * Removes the first event with this id from the date's list and subtracts its duration from
     * the workload. Returns true only when that left the list empty and the date key was dropped;
     * a removal that leaves other events on the date returns false. The break is needed because
     * the for-each iterator would throw on its next step after the list changed.
     */
    private boolean removeEventById(final Map<Date, ArrayList<Event>> map,
                                    final Map<Date, Integer> workLoadsByDate,
                                    final Date date, final long eventId) {
        boolean multi = false;
        if (map.containsKey(date)) {
            final ArrayList<Event> eventList = map.get(date);
            for (Event i : eventList) {
                if (i.getId() == eventId) {

                    eventList.remove(i);
                    subtractWorkload(workLoadsByDate, date, i);
                    break;
                }
            }

            if (eventList.isEmpty()) {
                map.remove(date);
                multi = true;
            }
        }
        return multi;
    }

    /**
     * Compares each event's getSnoozeUntil value with the given id and returns the first match.
     * Returns null for a null or empty list, or when nothing matches.
     */
    private Event findEventById(final ArrayList<Event> list, final long eventId) {
        if(list != null && !list.isEmpty()) {
            for (Event i : list) {
                if (i.getSnoozeUntil() == eventId) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Files an event by kind. Non-repeating single-day events go to the per-day map, which is not
     * de-duplicated here, so moveEvent removes the old entry first. Non-repeating multi-day events
     * replace any same-id entry in the other-events list. Repeating events replace any same-id
     * entry in the event list. When filled is true, the matching expansion map is cleared and
     * rebuilt at once; the bulk load passes false and expands afterwards.
     */
    private void putEvent(final CalendarData cache, Event event, boolean filled) {
        if (cache == null) return;

        Date date = getEventDay(event);
        Logger.verbose("EventsLoader", "putEvent " + event.getDescription() + ", entry.getRepeatType()");
        if (event.getRepeatType() == 0) {
            if (!event.isMultipleDays()) {
                addEventToDate(event, date, cache.getEventsByDate());
                Logger.verbose("EventsLoader", "+ADDED TO EVENTS " + event.getDescription() + " date = " + date);
            } else {
                removeFromListById(cache.getOtherEvents(),
                        cache.getState().getCounts(), event.getId());
                cache.getOtherEvents().add(event);
                if (filled) {
                    cache.getMonthEvents().clear();
                    repeatEvents(cache, cache.getOtherEvents(), false);
                }
            }
        } else {
            removeFromListById(cache.getEventList(),
                    cache.getState().getCounts(), event.getId());
            cache.getEventList().add(event);
            if (filled) {
                cache.getDayEvents().clear();
                repeatEvents(cache, cache.getEventList(), true);
            }
        }
    }

    /**
     * Takes the event's duration off the day's total. A missing day is ignored, and a total equal
     * to the duration removes the key. For example, 90 minus 30 leaves 60, while 30 minus 30 drops
     * the day.
     */
    private void subtractWorkload(final Map<Date, Integer> workLoadsByDate,
                                  final Date date, final Event event) {
        Integer boxedValue = workLoadsByDate.get(date);
        if (boxedValue == null) return;

        if ((boxedValue.intValue()) == event.getDuration()) {
            workLoadsByDate.remove(date);
        } else {
            workLoadsByDate.put(date, boxedValue.intValue() - event.getDuration());
        }
    }

    /**
     * Removes only the first event with this id and subtracts its duration from the total for that
     * event's own cleared day. Returns whether an event was found. The break stops the iterator
     * before it steps over the changed list.
     */
    private boolean removeFromListById(final ArrayList<Event> list,
                                       final Map<Date, Integer> workLoadsByDate,
                                       final long eventId) {
        boolean removed = false;
        for (Event i : list) {
            if (i.getId() == eventId) {
                Logger.debug("EventsLoader", "removeFromListById eventId = " + eventId);
                list.remove(i);
                subtractWorkload(workLoadsByDate, truncateToDay(i.getDate()), i);
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Looks for the id in the per-day map under the cleared date first, then in the other-events
     * list, then in the event list. The later lists are searched only when the first step did not
     * empty and drop the date's list.
     */
    private void removeEventFromCaches(final CalendarData cache, final Date date,
                                       final long eventId) {
        if (cache == null) return;

        Date dateKey = (Date) date.clone();
        dateKey = truncateToDay(dateKey);

        if (!removeEventById(cache.getEventsByDate(), cache.getState().getCounts(),
                dateKey, eventId)) {
            if (!removeFromListById(cache.getOtherEvents(), cache.getState().getCounts(), eventId)) {
                removeFromListById(cache.getEventList(), cache.getState().getCounts(), eventId);
            }
        }
    }

    /**
     * Removal comes first, because putEvent with filled true re-expands the affected list and adds
     * to the per-day map without removing the old entry.
     */
    private void moveEvent(final CalendarData cache, final Event event, final Date oldDate) {
        if (cache == null) return;

        removeEventFromCaches(cache, oldDate, event.getId());
        putEvent(cache, event, true);
    }

    /**
     * Merges the Google events, the stored per-day events, the expanded repeating events and the
     * expanded multi-day events into a fresh date-sorted TreeMap. It then clears the state's
     * counts, recounts them from that map alone, and installs the map as the state's events. The
     * totals written by repeatEvents are replaced by this recount.
     */
    public void rebuildCache(final CalendarData cache) {
        final TreeMap<Date, ArrayList<Event>> eventList = new TreeMap<>();
        collectCacheEvents(cache, eventList);
        mergeEventLists(cache.getDayEvents(), eventList);
        mergeEventLists(cache.getMonthEvents(), eventList);

        cache.getState().getCounts().clear();
        addAllWorkloads(cache.getState().getCounts(), eventList);
        cache.getState().setEvents(eventList);
    }

    private void collectCacheEvents(final CalendarData cache,
                                    final Map<Date, ArrayList<Event>> eventsMap) {
        mergeEventLists(cache.getSortedEvents(), eventsMap);
        mergeEventLists(cache.getEventsByDate(), eventsMap);
    }

    /**
     * Sums the durations of uncompleted events per date. For a repeating event it also looks up
     * findEventById in the same day's list, and skips the event when that match is completed.
     */
    private void addAllWorkloads(final Map<Date, Integer> workLoadsByDate,
                                 final Map<Date, ArrayList<Event>> source) {
        if (source == null || source.isEmpty()) return;

        for (Map.Entry<Date, ArrayList<Event>> entry : source.entrySet()) {
            Date date = entry.getKey();

            for (Event i : entry.getValue()) {
                if (i.getRepeatType() != 0) {
                    Event modifiedEvent = findEventById(entry.getValue(), i.getId());
                    if (modifiedEvent == null || !modifiedEvent.isCompleted()) {
                        addEventWorkload(workLoadsByDate, date, i);
                    }
                } else {
                    addEventWorkload(workLoadsByDate, date, i);
                }
            }
        }
    }

    /**
     * Runs a full synchronous reload. Local events come first, then Google events, then contacts
     * and attached calendars. rebuildCache runs last so the merged map includes the Google events.
     * need is passed through as the forced-refresh flag for Google data, and the elapsed seconds
     * are logged after each step.
     */
    void requestEventsForPeriod(CalendarData cache,
                                                  final boolean need) {
        if (cache == null) return;
        long start_now = Calendar.getInstance().getTimeInMillis();
        Logger.debug("EventsLoader", "<---> requestEventsForPeriod 1 = ");

        rebuildCaches(cache);
        Logger.debug("EventsLoader", "  <---> requestEventsForPeriod 2 dur sec = " +
                ((Calendar.getInstance().getTimeInMillis() - start_now) / 1000.0f) + " events = ");

        refreshGoogleCache(cache, need);
        Logger.debug("EventsLoader", "  <---> requestEventsForPeriod 3 dur sec = " +
                ((Calendar.getInstance().getTimeInMillis() - start_now) / 1000.0f));

        requestAllContacts(cache);
        Logger.debug("EventsLoader", "  <---> requestEventsForPeriod 4 dur sec = " +
                ((Calendar.getInstance().getTimeInMillis() - start_now) / 1000.0f));

        loadPeriodData(cache);
        Logger.debug("EventsLoader", "  <---> requestEventsForPeriod 5 dur sec = " +
                ((Calendar.getInstance().getTimeInMillis() - start_now) / 1000.0f));

        rebuildCache(cache);
        Logger.debug("EventsLoader", "  <---> requestEventsForPeriod 6 dur sec = " +
                ((Calendar.getInstance().getTimeInMillis() - start_now) / 1000.0f));
    }

    /**
     * Fills sortedEvents and dayCounts from each synced Google calendar for the month of the range
     * start. When syncing is off, or permissions or the context are missing, it clears both and
     * returns. Otherwise it refetches when need is true, when checkTimeGoogleRefresh allows it,
     * when nothing has been fetched yet, or when the range start falls in a different month or
     * year than the cached one.
     */
    void refreshGoogleCache(final CalendarData cache,
                                                  final boolean need) {
        if (cache == null) return;
        if (!PrefsHolder.getInstance().isSyncGoogleCalendar()
                || !PermissionHelper.hasCalendarPermissions(context) || context == null) {
            cache.getDayCounts().clear();
            cache.getSortedEvents().clear();
            cache.setInitialized(false);
            Logger.warning("EventsLoader", "refreshGoogleCache go home for date ");
            return;
        }
        // initialized is set while a fetch runs and reset in the finally block, so a call that
        // finds it set returns at once.
        if (cache.isInitialized()) return;

        cache.setInitialized(true);
        try {
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(cache.getState().getDateFrom().getTime());

        // Short-circuit evaluation means checkTimeGoogleRefresh runs, and may restamp the cache,
        // only when need is false. If the cached month is March and the range starts in April, the
        // months differ and a refetch happens.
        if (need || (!need && checkTimeGoogleRefresh(cache)) || cache.getCurrentCalendar() == null
                || newCalendar.get(Calendar.MONTH) != (cache.getCurrentCalendar().get(Calendar.MONTH))
                || newCalendar.get(Calendar.YEAR) != (cache.getCurrentCalendar().get(Calendar.YEAR))) {
            Logger.warning("EventsLoader", "refreshGoogleCache getting for date " + newCalendar.getTime());

            final Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTime(newCalendar.getTime());
            GoogleCalendarHelper helper = new GoogleCalendarHelper(context);

            Set<String> all = new HashSet<>();
            all.addAll(PrefsHolder.getInstance().getSyncedGoogleCalendars());
            Logger.debug("EventsLoader", "refreshGoogleCache all=" + all + " for date "
                    + newCalendar.getTime());
            for (String s : all) {
                Logger.debug("EventsLoader", "refreshGoogleCache all s=" + s
                        + " all size = " + all.size() + " for date "
                        + tempCalendar.getTime());

                helper.getEventsForMonth(s, tempCalendar, cache.getSortedEvents(), cache.getDayCounts());
            }
            // Remembering the fetched month lets later calls within the same month, and within the
            // ten-minute window, skip the fetch.
            cache.setCurrentCalendar(newCalendar);
        } else {
            // This branch is reached only with a non-null current calendar, since a null one takes
            // the fetch branch.
            Logger.warning("EventsLoader", "refreshGoogleCache go home 2 for date " + newCalendar.getTime());
            Logger.warning("EventsLoader", "refreshGoogleCache go home cachedGoogleCalendarsMonthAndYear=" + cache.getCurrentCalendar().getTime());
        }
        } finally {
            cache.setInitialized(false);
        }
    }

    /**
     * Returns true and restamps the cache when no timestamp is set (0 or less) or more than
     * 600,000 ms have passed since the stamp. A stamp 11 minutes old gives true and a new stamp;
     * one 5 minutes old gives false and keeps the stamp.
     */
    private static boolean checkTimeGoogleRefresh(final CalendarData cache) {
        long cur_time = Calendar.getInstance().getTimeInMillis();
        boolean res;
        if (cache.getTimestamp() <= 0) {
            cache.setTimestamp(cur_time);
            res = true;
            Logger.debug("EventsLoader", "checkTimeGoogleRefresh result = " + res + " prevGoogleTime = " + cache.getTimestamp() + " cur_time = " + cur_time);
        } else {
            if ((cur_time - cache.getTimestamp()) > 10*60*1000) {
                res = true;
                cache.setTimestamp(cur_time);
                Logger.debug("EventsLoader", "checkTimeGoogleRefresh result = " + res + " prevGoogleTime = " + cache.getTimestamp() + " cur_time = " + cur_time);
            } else {
                res = false;
                Logger.debug("EventsLoader", "checkTimeGoogleRefresh result = " + res + " prevGoogleTime = " + cache.getTimestamp() + " cur_time = " + cur_time);
            }
        }
        return res;
    }

    /**
     * Rebuilds the per-day contact notes for the range, and needs an Activity context to do so.
     * Notes are cleared before the attachment check, so with no network attached the result is an
     * empty map. Each attached network is queried with its own type code.
     */
    private void requestAllContacts(final CalendarData cache) {
        if (context == null || !(context instanceof Activity) || cache == null) return;

        cache.getState().getNotes().clear();
        if (!PrefsHolder.getInstance().isVkAttached() && !PrefsHolder.getInstance().isOkAttached()
                && !PrefsHolder.getInstance().isGlAttached()) return;

        if (contactsLoader == null) {
            contactsLoader = SocialsManager.getInstance((Activity) context);
        }

        if (PrefsHolder.getInstance().isGlAttached()) {
            requestContactsFromDb(cache, 33004);
        }
        if (PrefsHolder.getInstance().isVkAttached()) {
            requestContactsFromDb(cache, 33001);
        }
        if (PrefsHolder.getInstance().isOkAttached()) {
            requestContactsFromDb(cache, 33002);
        }
    }

    /**
     * SocialsManager is obtained from the context cast to Activity, hence the instanceof guard.
     */
    private void requestContactsFromDb(final CalendarData cache, final int socType) {
        if (context == null || !(context instanceof Activity) || cache == null) return;
        Logger.debug("EventsLoader", "requestContactsFromDb start socType = " + socType);

        Calendar currentDay = Calendar.getInstance();
        currentDay.setTime(cache.getState().getDateFrom().getTime());
        Calendar temp = OperHelper.getInstance().clearTime(currentDay);
        // Contacts are gathered over the same days as repeatEvents, from the period start for
        // days days. That makes one loadFriends call per day per network.

        long days = daysBetween(cache.getState().getDateFrom(), cache.getState().getDateUntil());
        for (long i = 0; i < days; i++) {
            ArrayList<ShareParams> list =
                    SocialsManager.getInstance((Activity) context).loadFriends(socType, temp.getTime(), context);
            addContactsToDate(cache.getState().getNotes(), list, temp.getTime());
            temp.add(Calendar.DATE, 1);
        }
    }

    /**
     * Appends each non-empty list in source to the target list for the same date, creating that
     * list when needed. The target holds its own lists, so changes to them do not touch the source
     * lists, though both share the Event objects. A null source is ignored.
     */
    private void mergeEventLists(final Map<Date, ArrayList<Event>> source,
                                 final Map<Date, ArrayList<Event>> target) {
        if (source != null) {
            for (Map.Entry<Date, ArrayList<Event>> entry : source.entrySet()) {
                Date date = entry.getKey();
                ArrayList<Event> list = entry.getValue();
                if (list != null && list.size() > 0) {
                    if (!target.containsKey(date)) {
                        target.put(date, new ArrayList<Event>());
                    }

                    ArrayList<Event> dateList = target.get(date);
                    dateList.addAll(dateList.size(), list);
                }
            }
        }
    }

    /**
     * Replaces the cache's per-date calendars with those AttachableCalendarDbHelper returns for
     * the range.
     */
    private void loadPeriodData(final CalendarData cache) {
        if (cache == null) return;
        AttachableCalendarDbHelper helper = new AttachableCalendarDbHelper();
        cache.setCalendarsByDate(helper.getCalendarsForPeriod(cache.getState().getDateFrom().getTime(),
                cache.getState().getDateUntil().getTime()));
    }

    /**
     * handler only gates the send. The message carries the selection, the state's type code, and
     * the cache's hash code under "param_hash".
     */
    private void sendDataToHandler(final CalendarData cache) {
        if (cache == null) return;

        Logger.debug("EventsLoader", cache.hashCode() + " <---> before sendDataToHandler " +
                " code = " + cache.getState().getType() +
                " from = " + cache.getSelection().getRangeStart() +
                " to = " + cache.getSelection().getRangeEnd() +
                " events = " + cache.getEventsByDate());
        if (handler != null) {
            Bundle data = new Bundle();
            data.putInt("param_hash", cache.hashCode());
            OperHelper.getInstance().sendMessage(cache.getSelection(),
                    cache.getState().getType(), data);
        }
    }

    /**
     * Removes from every date list in the map each event whose getLastChange equals this event's,
     * adjusting the day counts through removeEventFromList.
     */
    private void addEventToAllDates(final CalendarData cache, final Event event,
                                    final Map<Date, ArrayList<Event>> eventsSorted) {
        if (cache == null) return;

        for (ArrayList<Event> list : eventsSorted.values()) {
            removeEventFromList(event, list, cache.getDayCounts());
        }
    }

    /**
     * Sets type 2, drops the event from the caches, rebuilds the merged map and notifies. Status 1
     * removes entries by getLastChange from the Google map and the per-day map; any other status
     * goes through updateCachedEvent.
     */
    void rescheduleEvent(final CalendarData cache, final Event event) {
        if (cache == null) return;

        cache.getState().setType(2);
        if (event.getStatus() == 1) {
            addEventToAllDates(cache, event, cache.getSortedEvents());
            addEventToAllDates(cache, event, cache.getEventsByDate());
            rebuildCache(cache);
            notifyHandler(cache);
        } else {
            updateCachedEvent(cache, cache.getEventsByDate(), event);
            rebuildCache(cache);
            notifyHandler(cache);
        }
    }

    private void updateCachedEvent(final CalendarData cache,
                                   final Map<Date, ArrayList<Event>> eventsByDate, final Event event) {
        // This runs before the null check, so the geofence is removed even when cache is null.
        event.removeGeofence(context, GeofenceHelper.getApiClient());

        if (cache == null) return;
        Date date = getEventDay(event);
        // Status 1 removes entries by getLastChange. Any other status removes by id, then
        // re-expands the repeating list when isCompleted2 holds and the multi-day list when the
        // event spans several days.
        if (event.getStatus() == 1) {
            addEventToAllDates(cache, event, cache.getSortedEvents());
            addEventToAllDates(cache, event, eventsByDate);

        } else {
            removeEventFromCaches(cache, date, event.getId());
            if(event.isCompleted2()) {
                rebuildRepeatCache(cache);
            }
            if(event.isMultipleDays()) {
                rebuildSingleCache(cache);
            }
        }
        // Subtracts the duration on the event's own day; the calling rescheduleEvent then recounts
        // every day in rebuildCache.
        subtractWorkload(cache.getState().getCounts(), date, event);
    }

    /**
     * Walks backward so that removing at i does not shift the indices still to be visited. Matches
     * on getLastChange, and reduces the day count only for status 1 events, using the matched
     * entry's day and this event's duration.
     */
    private void removeEventFromList(final Event event, final ArrayList<Event> list,
                                     final TreeMap<Date, Integer> workload) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) != null &&
                    list.get(i).getLastChange() == event.getLastChange()) {
                if (event.getStatus() == 1) {
                    subtractWorkload(workload, truncateToDay(list.get(i).getDate()), event);
                }
                list.remove(list.get(i));
                Logger.verbose("EventsLoader", "remove out_id = " + event.getLastChange() + " i = " + i);
            }
        }
    }

    /**
     * Moves a Google entry to the event's current day: every entry with its getLastChange is
     * removed, then the event is added under its day. Does nothing unless sortedEvents already has
     * a list for that day.
     */
    private void updateEventInGroup(final CalendarData cache, final Event event) {
        if (cache == null) return;

        Date eventDay = truncateToDay(event.getDate());
        if (cache.getSortedEvents() == null ||
                !cache.getSortedEvents().containsKey(eventDay)) return;

        addEventToAllDates(cache, event,  cache.getSortedEvents());
        addEventToDate(event, eventDay, cache.getSortedEvents());
    }

    /**
     * Files the event with immediate re-expansion, then rebuilds the merged map and notifies.
     */
    void putSavedEvent(final CalendarData cache, Event event) {
        if (cache == null) return;

        putEvent(cache, event, true);
        rebuildCache(cache);
        notifyHandler(cache);
    }

    /**
     * Non-repeating events are re-filed only when their start falls inside the state's range;
     * repeating events are re-filed always. The old date passed to moveEvent is the event's
     * current date, so the per-day removal looks under the current day.
     */
    void handleEventChange(final CalendarData cache, final Event event)  {
        if (event.getRepeatType() == 0 && cache.getState().containsDate(event.getStartCalendar().getTime())) {
            moveEvent(cache, event, event.getDate());
            rebuildCache(cache);
            notifyHandler(cache);
        } else if (event.getRepeatType() != 0) {
            moveEvent(cache, event, event.getDate());
            rebuildCache(cache);
            notifyHandler(cache);
        }
    }

    /**
     * Removes the event from oldDate and files it at its new date before the rebuild.
     */
    void rescheduleEvent(final CalendarData cache, final Event event, final Date oldDate) {
        if (cache != null) {
            moveEvent(cache, event, oldDate);
        }
        rebuildCache(cache);
        notifyHandler(cache);
    }

    /**
     * Writes a local copy of an external event, whose external id is getLastChange (0 or less
     * means none), and then refreshes the caches. The copy has id 0, event type 0 and no start
     * date string. A local row with the same external id on the same day is updated; when no row
     * matches, the copy is inserted. The original event is then written back as an external
     * update, and the copy is moved in the caches.
     */
    void saveEvent(final CalendarData cache, Event event, final boolean rebuildCache) {
        if (event.getLastChange() <= 0) return;

        if (cache == null) return;

        updateEventInGroup(cache, event);
        EventData builder = event.toBuilder(true);
        builder.id = 0;
        builder.eventType = 0;
        builder.startDateStr = null;
        Event event_copy = new Event(builder);
        if (databaseHelper == null) {
            databaseHelper = new CalendarDBHelper(context);
        }

        Cursor cursor = CalendarDatabase.queryEventsByExternalId(databaseHelper.getReadableDatabase(),
                event.getLastChange());
        long storedEventId = 0;
        if (cursor != null) {
            Date current = truncateToDay(event.getDate());
            while (cursor.moveToNext()) {
                // If rows for this external id are dated the 3rd and the 10th, an event on the
                // 10th at any time matches only the second row, whose _id becomes the copy's id.
                Date cached = DateParser2.parseDate(cursor.getString(cursor.getColumnIndex("start_date"))).getTime();
                if (truncateToDay(cached).compareTo(current) == 0) {
                    storedEventId = cursor.getLong(cursor.getColumnIndex("_id"));
                    event_copy.setId(storedEventId);
                    new CalendarDatabase.UpdateEventTask(context).execute(new Event[]{event_copy});
                    break;
                }
            }
            cursor.close();
        }
        // Inserts when there was no cursor, or when no row matched on the day.
        if (cursor == null || (cursor != null && storedEventId == 0)) {
            new CalendarDatabase.InsertEventTask(context).execute(new Event[]{event_copy});
        }

        new CalendarDatabase.UpdateExternalEventTask(context).execute(new Event[]{event});
        // The copy's date serves as both the old and the new date, so any cached entry with its id
        // is replaced.
        moveEvent(cache, event_copy, event_copy.getDate());

        if (rebuildCache) {
            rebuildCache(cache);
            notifyHandler(cache);
        }
    }

    /**
     * Checks only the day-event map, which holds the expanded repeating events, so single-day
     * events are not found here.
     */
    boolean containsEventOnDate(final CalendarData cache, final long eventId, Date date)
    {
        if (cache == null) return false;

        date = OperHelper.getInstance().truncateToDay(date).getTime();
        if (cache.getDayEvents() != null && !cache.getDayEvents().isEmpty()) {
            if (cache.getDayEvents().containsKey(date)) {
                ArrayList<Event> list = cache.getDayEvents().get(date);
                if(list != null && !list.isEmpty()) {
                    for (Event i : list) {
                        if (i.getId() == eventId) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * When no load is running (dirty is false), starts a LoadEventsTask on the thread pool and
     * marks the selection dirty first, so a second call sees the flag. When a load is running,
     * stores the effective date as overrideDate and cancels that task instead of starting another.
     * repeatEvents stops at its next cancellation check, and finishLoad still clears dirty and
     * notifies.
     */
    void requestEventsAsync(final CalendarData cache, final boolean repeatable) {
        Logger.debug("EventsLoader", " <---> try requestEventsHandlerAsync date = " + repeatable);
        if (!cache.getSelection().dirty) {
            cache.viewSettings = new LoadEventsTask(cache);
            cache.getSelection().dirty = true;
            cache.viewSettings.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[]{repeatable});

        } else {
            cache.getSelection().overrideDate = cache.getSelection().getEffectiveDate();
            Logger.debug("EventsLoader", " !!! already processing handlers thread = "
                    + cache.viewSettings + " pendingDate = " + cache.getSelection().overrideDate);
            cache.viewSettings.cancel(true);
        }
    }

    /**
     * Synchronized on this loader so sends from the task, the helper threads and the edit paths do
     * not interleave.
     */
    private synchronized void notifyHandler(final CalendarData cache) {
        if (cache != null && cache.getSelection() != null) {
            sendDataToHandler(cache);
        }
    }

    /**
     * Loads contacts on a plain thread with type 12, notifies, then updates the widgets whether or
     * not a cache was given.
     */
    void requestContactsAsync(final CalendarData cache) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cache != null) {
                    cache.getState().setType(12);
                    requestAllContacts(cache);
                    notifyHandler(cache);
                    Logger.info("EventsLoader", " <---> requestContactsHandler HANDLER CODE_RREQUEST_CONTACTS");
                } else {
                    Logger.info("EventsLoader", " <---> requestContactsHandler NO HANDLERS");
                }

                WidgetHelper.updateWidgets();
            }
        }).start();
    }

    /**
     * Follows the same pattern with type 15 to reload the attached calendars.
     */
    void deliverCalendarsAsync(final CalendarData cache) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cache != null) {
                    cache.getState().setType(15);
                    loadPeriodData(cache);
                    notifyHandler(cache);
                }

                Logger.info("EventsLoader", " <---> requestContactsHandler HANDLER CODE_DELIVER_CALENDARS");
                WidgetHelper.updateWidgets();
            }
        }).start();
    }

    /**
     * Only status 1 events are saved. AsyncTask.execute runs such tasks one at a time on
     * AsyncTask's shared serial executor.
     */
    void saveEventAsync(final CalendarData cache, final Event event) {
        if (event.getStatus() != 1) return;
        new SaveEventTask(cache).execute(new Event[]{event});
    }

    /**
     * Deletes the Google-sourced events from the local database through a new helper.
     */
    public void clearEventsDatabase() {
        CalendarDatabase.removeGoogleEvents(new CalendarDBHelper(context).getWritableDatabase());
    }





    /**
     * Runs a background reload bound to one CalendarData; repeatEvents checks for its cancellation
     * through cache.viewSettings.
     */
    public class LoadEventsTask extends AsyncTask {

        LoadEventsTask(CalendarData cache) {
            this.cache = cache;
        }

        @Override
        protected Boolean doInBackground(final Object[] objects) {
            return loadInBackground((Boolean[])objects);
        }

        @SuppressWarnings("unchecked")
        protected void onPostExecute(final Object obj) {
            handleResult((Boolean) obj);
        }

        /**
         * AsyncTask calls this instead of onPostExecute once a cancelled task's background work
         * returns.
         */
        @SuppressWarnings("unchecked")
        protected void onCancelled(final Object obj) {
            this.handleCancelled((Boolean) obj);
        }

        private CalendarData cache;

        /**
         * Returns FALSE only for a null cache. Load failures are logged and still return TRUE.
         */
        protected Boolean loadInBackground(final Boolean... mode) {
            try {
                if (cache == null) return Boolean.FALSE;
                // Also set by requestEventsAsync before starting; it reads it to decide between
                // starting a task and cancelling the running one.
                cache.getSelection().dirty = true;
                Boolean isDataSourceChanged = (Boolean) mode[0];
                long start = Calendar.getInstance().getTimeInMillis();
                try {
                    // A zero type becomes 11 before loading; a nonzero type set earlier is kept.
                    if(cache.getState().getType() == 0) {
                        cache.getState().setType(11);
                    }
                    requestEventsForPeriod(cache, isDataSourceChanged);
                } catch (Exception e) {
                    Logger.error("EventsLoader", " <---> getEventsHandler ERROR = "  + e, e);
                } finally {
                    Logger.debug("EventsLoader", " <---> getEventsHandler FINAL dur sec = "  + ((Calendar.getInstance().getTimeInMillis() - start)/1000.0f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Boolean.TRUE;
        }

        /**
         * Normal completion and cancellation both end in finishLoad on the UI thread, so dirty is
         * cleared in either case and a new request can start.
         */
        protected void handleResult(final Boolean result) {
            super.onPostExecute(result);
            finishLoad();
        }

        protected void handleCancelled(Boolean b) {
            super.onCancelled(b);
            finishLoad();
        }

        private void finishLoad() {
            Logger.debug("EventsLoader", " >>>> onFinish");
            // Clearing dirty lets the next requestEventsAsync start a fresh task instead of
            // cancelling.
            cache.getSelection().dirty = false;
            notifyHandler(cache);
        }
    }

    /**
     * Saves one event in the background, then runs a full reload itself.
     */
    private class SaveEventTask extends AsyncTask {

        SaveEventTask(CalendarData cache) {
            this.cache = cache;
        }

        private CalendarData cache;

        @Override
        protected Void doInBackground(final Object[] objects) {
            return saveInBackground((Event[])objects);
        }

        protected Void saveInBackground(final Event... events) {
            try {
                if (cache == null) return null;
                Event event = events[0];
                // The Google event is updated first. saveEvent then writes the local copy without
                // a rebuild, because the reload below rebuilds.
                GoogleCalendarHelper.updateEvent(context, event);
                saveEvent(cache, event, false);
                // A zero timestamp makes checkTimeGoogleRefresh return true, so when syncing is on
                // and no fetch is already running, the reload below refetches Google events even
                // though need is false.
                cache.setTimestamp(0);
                requestEventsForPeriod(cache, false);
                // The type is set after the reload, so the notification that follows carries 2.
                cache.getState().setType(2);
                notifyHandler(cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
