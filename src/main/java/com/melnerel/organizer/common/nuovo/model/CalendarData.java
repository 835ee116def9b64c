/*
 * Holds the calendar model for one view: event lists and date-keyed event maps that other code
 * fills through the getters, the current selection, and an AgendaData whose date window follows
 * that selection. Setting a selection or a selected date moves the date to the first of its month.
 * When it is the start of a selection, initLimitDates then recomputes the window to cover that
 * month plus a week on each side. Each getter returns the field itself and creates a new
 * collection only when the field is null, so callers share and change one instance.
 */
package com.melnerel.organizer.common.nuovo.model;

import com.melnerel.organizer.common.data.BasicCalendar;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.events.EventsLoader.LoadEventsTask;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class CalendarData  {

    public static int DAYS_PER_WEEK = 7;

    public LoadEventsTask viewSettings;

    /**
     * Returns the AgendaData whose dateFrom and dateUntil are rewritten by initLimitDates.
     */
    public AgendaData getState() {
        return state;
    }
    public CalendarData() {
    }
    /**
     * Returns the same list on every call; a new empty list is made only if the field is null, and
     * callers add to it directly.
     */
    public ArrayList<Event> getEventList() {
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        return eventList;
    }
    public ArrayList<Event> getOtherEvents() {
        if (otherEvents == null) {
            otherEvents = new ArrayList<>();
        }
        return otherEvents;
    }
    public Map<Date,ArrayList<Event>> getDayEvents() {
        if (dayEvents == null) {
            dayEvents = new TreeMap<>();
        }
        return dayEvents;
    }
    public Map<Date,ArrayList<Event>> getMonthEvents() {
        if (monthEvents == null) {
            monthEvents = new TreeMap<>();
        }
        return monthEvents;
    }

    /**
     * A TreeMap, so the per-day counts iterate in ascending date order.
     */
    public TreeMap<Date, Integer> getDayCounts() {
        if (dayCounts == null) {
            dayCounts = new TreeMap<>();
        }
        return dayCounts;
    }
    public TreeMap<Date, ArrayList<Event>> getSortedEvents() {
        if (sortedEvents == null) {
            sortedEvents = new TreeMap<>();
        }
        return sortedEvents;
    }
    public void setCalendarsByDate(Map<Date, ArrayList<BasicCalendar>> calendars) {
        this.calendarsByDate = calendars;
    }

    public EventsHelper.WeakEventsHandler getSelection(){
        return selection;
    }

    /**
     * The agenda window is recomputed only when the new handler already carries a base date; a
     * null handler is stored as it is and leaves the previous window unchanged.
     */
    public void setSelection(EventsHelper.WeakEventsHandler selection) {
        this.selection = selection;
        if(selection != null && selection.baseDate != null && getState() != null){
            initLimitDates(getSelection().baseDate);
        }
    }

    /**
     * Both branches drop the time of day and move to day 1 of the month, e.g. 17 March 15:30
     * becomes 1 March 00:00. While selectingEnd is false the result becomes the base date and the
     * window is recomputed; while it is true only endDate changes. Nothing happens without a
     * selection or a date.
     */
    public void setSelectedDate(Date selectedDate) {
        if (selection != null && selectedDate!= null && !selection.selectingEnd){
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);
            // The result of clearTime is assigned back before the day is set, so the day change
            // applies to the Calendar it returns.
            cal = OperHelper.getInstance().clearTime(cal);
            cal.set(Calendar.DAY_OF_MONTH,1);
            getSelection().baseDate = cal.getTime();
            initLimitDates(getSelection().baseDate);
        }else if (selection != null && selectedDate != null && selection.selectingEnd) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);
            cal = OperHelper.getInstance().clearTime(cal);
            cal.set(Calendar.DAY_OF_MONTH,1);
            selection.endDate = cal.getTime();
        }
    }

    /**
     * Reads selection directly, so setSelection must first have been given a non-null handler.
     */
    public Date getSelectionStart(){
        return selection.baseDate;
    }

    /**
     * Sets dateFrom to day 1 of the date's month, copies it into dateUntil and moves that one
     * month ahead, then widens both by seven days. For 10 March: from 1 March, until 1 April, then
     * from 22 February and until 8 April. A null date only logs.
     */
    private void initLimitDates(Date date) {
        if (date == null) {
            Logger.debug("StorageDatas", "initLimitDates not initated date = null!");
        }else {
            getState().setDateFrom(date);
            getState().getDateFrom().set(Calendar.DAY_OF_MONTH, 1);
            // dateUntil is copied before dateFrom is moved back seven days; copied afterwards, the
            // window would end before the month's last week plus padding.
            getState().setDateUntil(getState().getDateFrom().getTime());
            getState().getDateUntil().add(Calendar.MONTH, 1);
            getState().getDateFrom().add(Calendar.DAY_OF_MONTH,-7);
            getState().getDateUntil().add(Calendar.DAY_OF_MONTH, 7);
        }
    }



    public Calendar getCurrentCalendar() {
        return currentCalendar;
    }

    public void setCurrentCalendar(Calendar currentCalendar) {
        this.currentCalendar = currentCalendar;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    private ArrayList<Event> eventList = new ArrayList<>();
    private ArrayList<Event> otherEvents = new ArrayList<>();
    /**
     * Unlike the other collections this starts as null and is created on first call to
     * getEventsByDate.
     */
    private Map<Date,ArrayList<Event>> eventsByDate;
    private Map<Date, ArrayList<Event>> dayEvents = new TreeMap<>();
    private Map<Date, ArrayList<Event>> monthEvents = new TreeMap<>();

    private TreeMap<Date,Integer> dayCounts = new TreeMap<>();
    private EventsHelper.WeakEventsHandler selection;
    private TreeMap<Date,ArrayList<Event>> sortedEvents = new TreeMap<>();
    private Map<Date,ArrayList<BasicCalendar>> calendarsByDate = new TreeMap<>();
    private boolean initialized;
    private long timestamp;
    private long creationTime = java.util.Calendar.getInstance().getTimeInMillis();

    private java.util.Calendar currentCalendar;

    public Map<Date, ArrayList<Event>> getEventsByDate() {
        if (eventsByDate == null){
            eventsByDate = new TreeMap<>();
        }
        return eventsByDate;
    }
    private AgendaData state = new AgendaData();
}
