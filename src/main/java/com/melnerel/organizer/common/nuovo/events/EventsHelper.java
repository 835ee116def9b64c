/*
 * Keeps one shared helper that holds three calendar periods: the selected month and the months
 * before and after it. It routes event creation, edits, deletions and reloads to both the local
 * database tasks and the period loader. Each period's selection is a WeakEventsHandler, and its
 * messages carry "param_hash", the hashCode of the period they belong to. dispatchMessage and
 * requestHandler use that value to find the period, then forward its state to the handler given to
 * setHandler. setHandler must be called with a non-null handler before any results reach a
 * listener, and social login is wired up only once an Activity context is known.
 */
package com.melnerel.organizer.common.nuovo.events;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.EventData;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.CalendarData;
import com.melnerel.organizer.common.nuovo.model.DateRangeHandler;
import com.melnerel.organizer.common.oper.CalendarDatabase;
import com.melnerel.organizer.common.oper.CategoriesHelper;
import com.melnerel.organizer.common.oper.GeofenceHelper;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.SocialsManager;
import com.melnerel.organizer.common.oper.WidgetHelper;
import com.melnerel.organizer.common.oper.calendar.GoogleCalendarHelper;
import com.melnerel.organizer.common.oper.calendar.GoogleCalendarHelperV3;
import com.melnerel.organizer.common.oper.reminders.AlarmCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class EventsHelper {

    /**
     * Single shared instance; getInstance creates it on first use and afterwards only refreshes
     * its context and listeners.
     */
    private static EventsHelper instance = null;

    /**
     * These handlers are static and are created once, inside registerListeners, when socialsLogin
     * is first set.
     */
    private static Handler refreshHandler = null;
    private static Handler loginHandler = null;
    private static Handler socialHandler = null;
    private Context context = null;
    /**
     * Receiver of period results; while it is null, dispatchMessage drops each loader message and
     * skips the widget update as well.
     */
    private Handler eventHandler = null;

    private SocialsManager socialsLogin = null;

    /**
     * Static loader shared by the instance; updateContext replaces it when the context moves to
     * another Activity, and it keeps requestHandler as its callback.
     */
    private static EventsLoader requester = null;
    /**
     * Filled by initPeriods with exactly three entries, and every loop in the class walks this
     * list.
     */
    private volatile ArrayList<CalendarData> periods = new ArrayList<CalendarData>();
    private ArrayList<Category> calendars = null;

    public EventsHelper(Context ctx) {
        context = ctx;
        Logger.debug("EventsHelper", hashCode() + ") EventsHelper create");
        requester = new EventsLoader(ctx);
        requester.setHandler(requestHandler);
        // Periods must exist before listeners run, because loginHandler reloads contacts for each
        // period.
        initPeriods();
        calendars = CategoriesHelper.getInstance(ctx).loadCategories(ctx);
        registerListeners();
    }

    /**
     * Holds the helper only weakly, so a pending message does not keep a discarded helper alive;
     * once the helper is collected, messages are just logged.
     */
    public static class WeakEventsHandler extends DateRangeHandler implements Comparable {
        final private WeakReference<EventsHelper> helperRef;

        WeakEventsHandler(EventsHelper activity) {
            super();
            count = 1030;
            helperRef = new WeakReference<EventsHelper>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base DateRangeHandler processing runs first, and only then is the message
            // forwarded to the helper.
            super.handleMessage(msg);
            final EventsHelper helper = helperRef.get();
            if (helper != null) {
                helper.dispatchMessage(msg);
            } else {
                Logger.verbose("EventsHelper", "activity is null");
            }
        }

        @Override
        public int compareTo(Object another) {
            return 0;
        }
    }

    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reruns a request for any period whose selection still holds an overrideDate; the
            // date is cleared before requesting again, so a second callback does not trigger
            // another reload.
            final int hash = msg.getData().getInt("param_hash");
            for (CalendarData calendarStorage : periods) {
                if (calendarStorage.hashCode() == hash) {
                    DateRangeHandler selection = calendarStorage.getSelection();
                    if (selection != null && selection.overrideDate != null) {
                        final Date pendingDate = selection.overrideDate;
                        selection.overrideDate = null;
                        Logger.debug("EventsHelper", " !!! request pending date = " + pendingDate);
                        requester.requestEventsAsync(calendarStorage, false);
                    }
                }
            }
        }
    };

    /**
     * Sends only the period whose hashCode equals the message's "param_hash" and stops at the
     * first match; the widgets are refreshed even if no period matched.
     */
    private void dispatchMessage(Message msg) {
        if (eventHandler != null) {
            final int hash = msg.getData().getInt("param_hash");
            Logger.debug("EventsHelper", "recieve mesage hash = " + hash);
            for (CalendarData calendarStorage : periods) {
                if (hash == calendarStorage.hashCode()) {
                    Logger.debug("EventsHelper", "  recieve to send  hash = " + calendarStorage.hashCode()
                            + " from = " + calendarStorage.getState().getDateFrom().getTime() + " until = " + calendarStorage.getState().getDateUntil().getTime());
                    sendPeriod(calendarStorage);
                    break;
                }
            }

            WidgetHelper.updateWidgets();
        }
    }

    public static EventsHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new EventsHelper(ctx);
        } else {
            // Re-registering here lets a helper first built with a non-Activity context attach
            // social login once an Activity is passed.
            instance.updateContext(ctx);
            instance.registerListeners();
        }
        return instance;
    }

    /**
     * Takes the given context if none is set, or replaces the held context with another activity.
     */
    public void updateContext(Context ctx) {
        // A null ctx is ignored. A held Activity is replaced by a different Activity, such as the
        // one recreated on rotation, but never by a non-activity context.
        if (this.context == null && ctx != null) {
            this.context = ctx;
        } else if (this.context != null && this.context != ctx && ctx instanceof Activity) {
            this.context = ctx;
            // the loader reads contacts only through an Activity, so it follows the helper
            requester = new EventsLoader(ctx);
            requester.setHandler(requestHandler);
        }
    }


    private void sendPeriod(CalendarData calendarStorage) {
        // Clearing dirty makes the period eligible again for findRangeForDate.
        calendarStorage.getSelection().dirty = false;
        // With no pending overrideDate the state goes straight to eventHandler, using the
        // selection's count as the message code; otherwise the date is dropped and the period is
        // reloaded, and the result comes back through dispatchMessage.
        if (calendarStorage.getSelection().overrideDate == null) {
            Bundle data = new Bundle();
            data.putSerializable("param_container", calendarStorage.getState());
            OperHelper.getInstance().sendMessage(eventHandler, calendarStorage.getSelection().getCount(), data);
        } else {
            Logger.debug("EventsHelper", "pending date request events");
            calendarStorage.getSelection().overrideDate = null;
            requester.requestEventsAsync(calendarStorage, false);
        }
    }

    private void registerListeners() {
        // Runs at most once, since socialsLogin stays set afterwards, and only when the held
        // context is an Activity.
        if (socialsLogin == null && context instanceof Activity) {
            socialsLogin = SocialsManager.getInstance((Activity) context);

            loginHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Logger.info("EventsHelper", "recieve GOT_FRIENDS");
                    // Results that arrive while no Activity is held are ignored.
                    if(context == null || !(context instanceof Activity)){
                        return;
                    }

                    // Code 99000 saves the "friends" list and reloads contacts for every period;
                    // code 99002 is forwarded unchanged to socialHandler if a caller supplied one.
                    if (msg.what == 99000) {
                        final Bundle data = msg.getData();

                        ArrayList friends = (ArrayList) data.getSerializable("friends");

                        if (socialsLogin != null) {
                            socialsLogin.saveFriends(friends, context);
                        }

                        for (CalendarData storage : periods) {
                            requester.requestContactsAsync(storage);
                        }
                    } else if (msg.what == 99002) {
                        Logger.info("EventsHelper", "Socials.ERROR");
                        if(socialHandler != null){
                            OperHelper.getInstance().sendMessage(socialHandler, msg.what, msg.getData());
                        }
                    }
                }
            };

            socialsLogin.setHandler(loginHandler);

            // Any message from the calendar helper triggers reloadAll; the message contents are
            // not read.
            refreshHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    reloadAll();
                }
            };

            GoogleCalendarHelperV3.getInstance(context).setHandler(refreshHandler);
        }
    }

    /**
     * Creates three periods: the selected date, one month before and one month after.
     */
    private void initPeriods() {
        // clear() makes repeated calls safe; the list is always rebuilt as selected, previous and
        // next.
        if (periods == null) {
            periods = new ArrayList<>();
        }

        periods.clear();

        periods.add(new CalendarData());
        periods.get(0).setSelection(new WeakEventsHandler(this));

        periods.get(0).setSelectedDate(PrefsHolder.getInstance().getSelectedDate().getTime());

        periods.add(new CalendarData());
        periods.get(1).setSelection(new WeakEventsHandler(this));
        // Both neighbours are offset from the first period's selection start, not from the stored
        // date. Calendar.add clamps the day, so a start on day 31 becomes the last day of a
        // shorter month.
        Calendar calNow = Calendar.getInstance();
        calNow.setTime(periods.get(0).getSelectionStart());
        calNow.add(Calendar.MONTH, -1);
        periods.get(1).setSelectedDate(calNow.getTime());

        periods.add(new CalendarData());
        periods.get(2).setSelection(new WeakEventsHandler(this));
        calNow.setTime(periods.get(0).getSelectionStart());
        calNow.add(Calendar.MONTH, 1);
        periods.get(2).setSelectedDate(calNow.getTime());
    }

    /**
     * A null handler detaches the listener. A non-null one gets every period at once, each marked
     * with type 11, or triggers a reload for periods with a pending date.
     */
    public void setHandler(Handler handler) {
        eventHandler = handler;
        Logger.debug("EventsHelper", "setHandler");
        if (handler != null) {
            for (CalendarData calendarStorage : periods) {
                calendarStorage.getState().setType(11);
                sendPeriod(calendarStorage);
            }
        }
    }

    public void cancelAll(){
        for (CalendarData calendarStorage : periods) {
            requester.requestContactsAsync(calendarStorage);
        }
    }

    /**
     * Falls back to the cached categories if the load in the constructor returned null.
     */
    public ArrayList<Category> getCalendars() {
        if (calendars == null && context != null) {
            calendars = CategoriesHelper.getInstance(context).getCachedCategories(context);
        }
        return calendars;
    }

    public void loginSocial(int type, Handler handler) {
        Logger.debug("EventsHelper", "loginSoc type = " + type);
        // Kept so later 99002 results from loginHandler reach this caller too.
        socialHandler = handler;
        if (socialsLogin != null) {
            socialsLogin.login(type, loginHandler, handler);
        }
    }

    public void logoutSocial(int type) {
        if (socialsLogin != null) {
            Logger.debug("EventsHelper", "logoutSoc type = " + type);
            socialsLogin.logout(type);

            // Only codes 33001, 33002 and 33004 clear a stored attachment flag; any other type is
            // only logged out. Contacts are reloaded in every case.
            switch (type) {
                case 33001:
                    PrefsHolder.getInstance().setVkAttached(false);
                    break;
                case 33002:
                    PrefsHolder.getInstance().setOkAttached(false);
                    break;
                case 33004:
                    PrefsHolder.getInstance().setGlAttached(false);
                    break;
            }

            for (CalendarData calendarStorage : periods) {
                requester.requestContactsAsync(calendarStorage);
            }
        }
    }

    public void loginAttempt(Handler handler) {
        socialHandler = handler;
        Logger.debug("EventsHelper", "logginAttemp");
        if (socialsLogin != null) {
            socialsLogin.loginSavedSocials(loginHandler, handler);
        }
    }

    /**
     * Builds the event without saving it; createAndSave and createEventWithType build and save it
     * as well.
     */
    public Event createEvent(EventData data){
        return buildEvent(data);
    }
    private Event createEventWithType(EventData data, int action) {
        return saveEventForAll(buildEvent(data), action);
    }

    public Event createAndSave(EventData data){
        return saveEventForAll(buildEvent(data), 2);
    }

    public Event saveEvent(Event event) {
        return saveEventForAll(event, 2);
    }

    /**
     * The database insert is started first. A non-repeating event is then added only to periods
     * whose range contains its start time, while a repeating one is added to all three. The alarm
     * is set with isNew true.
     */
    private Event saveEventForAll(Event event, int action) {
        new CalendarDatabase.InsertEventTask(context).execute(event);

        for (CalendarData calendarStorage : periods) {
            if (calendarStorage == null) {
                continue;
            }

            calendarStorage.getState().setType(action);
            if (event.getRepeatType() == 0 && calendarStorage.getState().containsDate(event.getStartCalendar().getTime())) {
                requester.putSavedEvent(calendarStorage, event);
            } else if (event.getRepeatType() != 0) {
                requester.putSavedEvent(calendarStorage, event);
            }
        }

        setAlarmForNotification(event, true);
        return event;
    }

    public void updateSyncEvent(Event event) {
        // Only events with status 1 are handled, and only in periods whose selection baseDate
        // falls in the same month as the event's start; other statuses are ignored.
        if (event.getStatus() == 1) {
            for (CalendarData calendarStorage : periods) {
                if (calendarStorage != null) {

                    if (OperHelper.getInstance().isSameMonth(calendarStorage.getSelection().baseDate, event.getStartCalendar().getTime())) {
                        requester.saveEventAsync(calendarStorage, event);
                    }
                }
            }

            setAlarmForNotification(event, false);
        }
    }

    /**
     * Unlike saveEventForAll, the change goes to every period whatever the event's date, and the
     * alarm is updated with isNew false.
     */
    public void saveEventWithType(Event event, int type) {
        new CalendarDatabase.UpdateEventTask(context).execute(event);
        for (CalendarData calendarStorage : periods) {
            calendarStorage.getState().setType(type);
            requester.handleEventChange(calendarStorage, event);
        }

        setAlarmForNotification(event, false);
    }

    private void saveUpdatedEvent(CalendarData calendarStorage, Event event){
        Logger.debug("EventsHelper", "saveUpdatedEvent e = " + event);

        new CalendarDatabase.UpdateEventTask(context).execute(event);
        if (calendarStorage != null) {
            requester.handleEventChange(calendarStorage, event);
        }

        setAlarmForNotification(event, false);
    }

    public void saveEventNormal(Event event) {
        saveEventWithType(event, 2);
    }

    /**
     * Uses the same period choice as saveEventForAll, but passes dateAfter to the loader's
     * reschedule.
     */
    public void saveEventForDate(Event event, Date dateAfter) {
        new CalendarDatabase.UpdateEventTask(context).execute(event);
        for (CalendarData calendarStorage : periods) {
            if (calendarStorage == null) {
                continue;
            }

            calendarStorage.getState().setType(2);
            if (event.getRepeatType() == 0 && calendarStorage.getState().containsDate(event.getStartCalendar().getTime())) {
                requester.rescheduleEvent(calendarStorage, event, dateAfter);
            } else if (event.getRepeatType() != 0) {
                requester.rescheduleEvent(calendarStorage, event, dateAfter);
            }
        }


        setAlarmForNotification(event, false);
    }

    private Event buildEvent(EventData data) {
        // Changes the caller's EventData in place: it fills startDateStr using the default time
        // zone and resets comment to an empty string.
        data.startDateStr = com.b.a.b.a.a_2.a(data.startDate, false, TimeZone.getDefault());
        data.comment = "";
        return new Event(data);
    }

    private void setAlarmForNotification(Event event, boolean isNew) {
        Logger.info("NotifsFromSave", "setAlarmForNotification ");
        AlarmCreator alarmSetter = new AlarmCreator();
        alarmSetter.setEventAlarm(event, isNew, false);
    }

    /**
     * Status 1 events are deleted through the Google calendar task, and all others from the local
     * database. No alarm is touched here.
     */
    public void deleteEvent(Event e) {
        if(e.getStatus() == 1){
            new GoogleCalendarHelper.DeleteEventTask(context).execute(e);
        } else {
            new CalendarDatabase.DeleteEventTask(context, null).execute(e);
        }

        for (CalendarData calendarStorage : periods) {
            if (calendarStorage == null) {
                continue;
            }
            calendarStorage.getState().setType(2);
            // Same period choice as on save: a one-off event only where its start falls in range,
            // a repeating event everywhere.
            if (e.getRepeatType() == 0 && calendarStorage.getState().containsDate(e.getStartCalendar().getTime())) {
                requester.rescheduleEvent(calendarStorage, e);
            } else if (e.getRepeatType() != 0) {
                requester.rescheduleEvent(calendarStorage, e);
            }
        }
    }

    public AgendaData findRangeForDate(Date currentRequest) {
        for (CalendarData calendarStorage : periods) {
            // Returns the first period that is not dirty and whose range midpoint shares a month
            // with the date. It returns null if no period matches or the date is null.
            if (currentRequest != null && calendarStorage != null && !calendarStorage.getSelection().dirty && OperHelper.getInstance().isSameMonth(calendarStorage.getState().getMidpoint().getTime(), currentRequest)) {
                return calendarStorage.getState();
            }
        }
        return null;
    }

    public EventsLoader getRequester() {
        return requester;
    }


    /**
     * Returns a period without an effective date if there is one; otherwise moves the period
     * farthest from the requested date to that date and returns it.
     */
    private CalendarData findPeriodForCalendar(Calendar requestCal) {
        // Because diff starts at zero and the test is strict, ties keep the earlier period. If
        // every effective date equals the requested time, nothing is chosen and null is returned.
        long diff = 0;
        Calendar storeCal = Calendar.getInstance();
        CalendarData selected = null;
        for (CalendarData calendarStorage : periods) {
            if (calendarStorage.getSelection().getEffectiveDate() == null) {
                return calendarStorage;
            }

            storeCal.setTime(calendarStorage.getSelection().getEffectiveDate());
            // Example: with effective dates in January, February and March and a request in April,
            // January is farthest, so that period is moved to April.
            long dist = Math.abs(requestCal.getTimeInMillis() - storeCal.getTimeInMillis());
            if (dist > diff) {
                diff = dist;
                selected = calendarStorage;
            }
        }

        if (selected != null) {
            selected.setSelectedDate(requestCal.getTime());
        }
        return selected;
    }

    public CalendarData findPeriodByDate(Date date) {
        if (date != null) {
            for (CalendarData calendarStorage : periods) {
                // Matches on the selection start's month, while findRangeForDate matches on the
                // state's midpoint.
                if (calendarStorage != null && calendarStorage.getSelectionStart() != null && OperHelper.getInstance().isSameMonth(calendarStorage.getSelectionStart(), date)) {
                    return calendarStorage;
                }
            }
        }
        return null;
    }

    public void requestEventsForDate(Calendar requestCal, boolean makeLater, int action) {
        if (requestCal != null) {
            // This may move a period, so the loaded results replace whatever month that period
            // held before.
            CalendarData selected = findPeriodForCalendar(requestCal);
            if (selected != null) {
                selected.getState().setType(action);
                Logger.debug("EventsHelper", "requestEvents date = " + requestCal.getTime());
                requester.requestEventsAsync(selected, makeLater);
            } else
                Logger.debug("EventsHelper", "requestEvents ERROR NOT FOUND STORAGE FO REQUEST DATAS = " + requestCal.getTime());
        }
    }

    public void requestEvents(boolean makeLater) {
        Logger.debug("EventsHelper", "requestEvents force = " + makeLater);
        for (CalendarData calendarStorage : periods) {
            requester.requestEventsAsync(calendarStorage, makeLater);
        }
    }


    public void refreshEvents(boolean feedback) {
        Logger.debug("EventsHelper", "refreshEventsHandler force = " + feedback);
        for (CalendarData calendarStorage : periods) {
            // Unlike requestEvents, this marks each period with type 2 before loading it.
            calendarStorage.getState().setType(2);
            requester.requestEventsAsync(calendarStorage, feedback);
        }
    }

    public void reloadAll() {
        for (CalendarData calendarStorage : periods) {
            requester.deliverCalendarsAsync(calendarStorage);
        }
    }

    public void saveEditedEvent(Event event, Calendar date){
        // A geofence is removed once the event is completed and added while it is not.
        if (event.isCompleted()){
            event.removeGeofence(context, GeofenceHelper.getApiClient());
        } else {
            event.addGeofence(context, GeofenceHelper.getApiClient());
        }
        Logger.warning("EventsHelper", "event.isCompleted()=" + event.isCompleted());
        // For a status 0 event with both completion flags set, a separate one-off completed copy
        // is made on the given day instead of changing the event itself.
        if (event.isCompleted2() && event.isCompleted() && event.getStatus() == 0) {
            // create event from repeating event, complete it
            event.setCompleted(false);
            EventData data = event.toBuilder(true);
            // Keeps the event's time of day but moves it to the given date.
            data.startDate = OperHelper.getInstance().copyTimeOfDay(date, event.getStartCalendar()).getTime();
            data.repeatType = 0; // completed repeating task turns to usual task
            data.repeatDays = null;
            data.complete = true;
            // Links the copy to its source; removeRepeatChild later matches a child by comparing
            // an event's getSnoozeUntil with ids.
            data.repeatParentId = event.getId();
            createEventWithType(data, 4);
            Logger.warning("EventsHelper", "saveNewEvent   " + "event.isCompleted()=" + event.isCompleted() + " ef repeat id = " + data.repeatParentId);

        } else if (event.getStatus() == 1) {
            for (CalendarData calendarStorage : periods) {
                if (calendarStorage != null && calendarStorage.getState().containsDate(event.getDate())) {
                    calendarStorage.getState().setType(4);
                    // Status 1 events are saved through the loader only for periods whose range
                    // contains the event date.
                    requester.saveEvent(calendarStorage, event, true);
                }
            }
        } else {
            for (CalendarData calendarStorage : periods) {
                if (calendarStorage != null && calendarStorage.getState().containsDate(event.getDate())) {
                    // A positive snoozeUntil marks a child of a repeating event. If the loader
                    // already has that parent's occurrence on this date, the child is deleted;
                    // otherwise it is updated in this period only.
                    if (event.getSnoozeUntil() > 0){
                        if (requester.containsEventOnDate(calendarStorage, event.getSnoozeUntil(), event.getDate())){
                            deleteEvent(event);
                            Logger.debug("EventsHelper", "delete child repeat task id = " + event.getId() + " repeatId = " + event.getSnoozeUntil());
                        } else {
                            calendarStorage.getState().setType(4);
                            saveUpdatedEvent(calendarStorage, event);
                        }
                    } else {
                        // This sits inside the loop, so it runs once for each period containing
                        // the date, and each call updates all three periods.
                        saveEventWithType(event, 4);
                    }
                }
            }
            Logger.warning("EventsHelper", "saveUpdatedEvent event.isCompleted()=" + event.isCompleted());
        }
        WidgetHelper.updateWidgets();
    }

    /**
     * Returns the index of the first event with the given id, or -1 for a null or empty list or no
     * match. For example, ids 5, 9, 9 and id 9 give 1.
     */
    public static int indexOfEvent(ArrayList<Event> events, long id) {
        if(events == null || events.size() <= 0){
            return -1;
        }

        int index = -1;

        for (int i = 0; i < events.size(); i++){
            Event sibling = events.get(i);
            if (sibling.getId() == id){
                index = i;
                break;
            }
        }
        return index;
    }

    public static void removeRepeatChild(ArrayList<Event> data, Event event) {
        // Only a completed event with a positive snoozeUntil is looked up, and at most one entry,
        // the first whose id equals that value, is removed.
        if (data == null || data.isEmpty() || event == null || !event.isCompleted() || event.getSnoozeUntil() <= 0){
            return;
        }

        int index = indexOfEvent(data, event.getSnoozeUntil());
        if (index >= 0){
            data.remove(index);
        }
    }
}
