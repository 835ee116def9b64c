/*
 * Holds one date range of agenda content: per-day maps of events, notes and calendars, a count per
 * date, a flat list of pending silent events, a type code and the range bounds. Setters wrap each
 * incoming map in a DateListMap and reuse that holder on later calls. setEvents also rebuilds the
 * flat event list. copyRange derives a narrower AgendaData from these holders. The bounds are
 * Calendars updated in place from Dates, and containsDate and getMidpoint give results only once
 * both bounds are set.
 */
package com.melnerel.organizer.common.nuovo.model;

import com.melnerel.organizer.common.data.BasicCalendar;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.social.share.ShareParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class AgendaData implements Serializable {

    /**
     * Stored by reference, so a copy made by copyRange shares this map with its source.
     */
    private Map<Date, Integer> counts;
    private DateListMap<Event> events;
    /**
     * Silent, not-completed events gathered from every day of events, one per id; setEvents
     * recomputes it and copyRange copies it whole.
     */
    private ArrayList<Event> eventList;
    private DateListMap<ShareParams> notes;
    private DateListMap<BasicCalendar> calendars;

    private int type;
    private Calendar dateFrom, dateUntil;

    public AgendaData() {}

    public void setCounts(Map<Date, Integer> counts) {
        this.counts = counts;
    }

    public Map<Date, Integer> getCounts() {
        if (counts == null) {
            counts = new TreeMap<>();
        }
        return counts;
    }

    /**
     * Returns 0 when no map is set or the date is absent; keys match by Date equality, so 12:00 on
     * a day misses a count stored at 00:00.
     */
    public int getCountOn(Date date) {
        int count = 0;
        if (counts != null && !counts.isEmpty() && counts.containsKey(date)) {
            count = counts.get(date);
        }
        return count;
    }

    /**
     * Builds a copy for the inclusive range dateFrom..dateTo with the same type. Events, notes and
     * calendars are filtered per day through DateListMap.copyRange, which rekeys them to day
     * starts. The event list is copied unfiltered and counts are shared, not filtered. Sections
     * empty here stay unset in the copy.
     */
    public AgendaData copyRange(Date dateFrom, Date dateTo) {
        AgendaData copiedData = new AgendaData();
        copiedData.setDateFrom(dateFrom);
        copiedData.setDateUntil(dateTo);
        copiedData.setType(getType());

        if (events != null && events.getEntries() != null && !events.getEntries().isEmpty()) {
            Map<Date, ArrayList<Event>> copyEvents = new TreeMap<>();
            events.copyRange(copyEvents, dateFrom, dateTo);
            // false skips the rebuild, because the next line fills the list from this object's
            // full list instead.
            copiedData.storeEvents(copyEvents, false);
            copiedData.setEventList(eventList);
        }

        if (notes != null && notes.getEntries() != null && !notes.getEntries().isEmpty()) {
            Map<Date, ArrayList<ShareParams>> copyNotes = new TreeMap<>();

            notes.copyRange(copyNotes, dateFrom, dateTo);

            copiedData.setNotes(copyNotes);
        }

        if (calendars != null && calendars.getEntries() != null && !calendars.getEntries().isEmpty()) {
            Map<Date, ArrayList<BasicCalendar>> copyCalendars = new TreeMap<>();
            calendars.copyRange(copyCalendars, dateFrom, dateTo);

            copiedData.setCalendars(copyCalendars);
        }

        if (counts != null && !counts.isEmpty()) {
            copiedData.setCounts(counts);
        }

        return copiedData;
    }


    public ArrayList<Event> getEventsOn(Date date) {
        // Null both when no events were ever stored and when the date has no entry.
        return events != null ? events.getItems(date) : null;
    }

    public void setEvents(Map<Date, ArrayList<Event>> events) {
        storeEvents(events, true);
    }

    private void storeEvents(Map<Date, ArrayList<Event>> events, boolean rebuildList) {

        if (this.events == null) {
            this.events = new DateListMap<>();
        }
        this.events.setEntries(events);
        if (rebuildList) {
            rebuildEventList();
        }
    }

    /**
     * Clears the existing list rather than replacing it, so a list already returned by
     * getEventList shows the new content.
     */
    private void rebuildEventList() {
        if (eventList == null) {
            eventList = new ArrayList<>();
        } else {
            eventList.clear();
        }

        if (events != null && events.getEntries() != null && !events.getEntries().isEmpty()) {
            for (Map.Entry<Date, ArrayList<Event>> entry : events.getEntries().entrySet()) {
                ArrayList<Event> mapEvents = entry.getValue();
                for (Event event : mapEvents) {
                    // An event stored under several dates is added once, at its first date in map
                    // order, because indexOfEvent is checked by id.
                    if (event.isSilent() && !event.isCompleted()) {
                        long eventId = event.getId();
                        if (EventsHelper.indexOfEvent(eventList, eventId) < 0) {
                            eventList.add(event);
                        }
                    }

                }
            }
        }
    }

    public ArrayList<Event> getEventList() {
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        return eventList;
    }

    /**
     * Copies the elements into this object's own list; a null or empty source leaves it empty.
     */
    private void setEventList(ArrayList<Event> list) {
        if (eventList == null) {
            eventList = new ArrayList<>();
        } else {
            eventList.clear();
        }
        if (list != null && !list.isEmpty()) {
            eventList.addAll(list);
        }
    }

    public ArrayList<ShareParams> getNotesOn(Date date) {
        if (notes == null) {
            notes = new DateListMap<>();
        }
        return notes.getItems(date);
    }

    public Map<Date, ArrayList<ShareParams>> getNotes() {
        if (notes == null) {
            notes = new DateListMap<>();
        }
        return notes.getEntries();
    }


    public void setNotes(Map<Date, ArrayList<ShareParams>> notes) {
        if (this.notes == null) {
            this.notes = new DateListMap<>();
        }
        this.notes.setEntries(notes);
    }

    public ArrayList<BasicCalendar> getCalendarsOn(Date date) {
        if (calendars == null) {
            calendars = new DateListMap<>();
        }
        return calendars.getItems(date);

    }

    public void setCalendars(Map<Date, ArrayList<BasicCalendar>> calendars) {
        if (this.calendars == null) {
            this.calendars = new DateListMap<>();
        }
        this.calendars.setEntries(calendars);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * With no start set, creates one at the current time and keeps it, so after this call
     * containsDate and getMidpoint see a start.
     */
    public Calendar getDateFrom() {
        if (dateFrom == null) {
            dateFrom = Calendar.getInstance();
        }
        return dateFrom;
    }

    /**
     * Sets the time on the held Calendar, so one returned earlier by getDateFrom follows; null
     * clears the start.
     */
    public void setDateFrom(Date dateFrom) {
        if (dateFrom != null) {
            if (this.dateFrom == null) {
                this.dateFrom = Calendar.getInstance();
            }
            this.dateFrom.setTime(dateFrom);
        } else {
            this.dateFrom = null;
        }
    }

    public Calendar getDateUntil() {
        if (dateUntil == null) {
            dateUntil = Calendar.getInstance();
        }
        return dateUntil;
    }

    public void setDateUntil(Date dateUntil) {
        if (dateUntil != null) {
            if (this.dateUntil == null) {
                this.dateUntil = Calendar.getInstance();
            }
            this.dateUntil.setTime(dateUntil);
        } else {
            this.dateUntil = null;
        }
    }

    /**
     * Inclusive at both ends: a testDate equal to dateUntil returns true. Returns false when
     * either bound or testDate is null.
     */
    public boolean containsDate(Date testDate) {
        boolean contains = false;
        if (dateFrom != null && dateUntil != null && testDate != null) {
            Calendar test = Calendar.getInstance();
            test.setTime(testDate);
            if ((dateFrom.before(test) || dateFrom.equals(test)) && (dateUntil.after(test) || dateUntil.equals(test))) {
                contains = true;
            }
        }
        return contains;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("dateFrom = ");
        if (dateFrom != null) {
            sb.append(dateFrom.getTime());
        } else {
            sb.append("null");
        }
        sb.append("dateUntil = ");
        if (dateUntil != null) {
            sb.append(dateUntil.getTime());
        } else {
            sb.append("null");
        }

        return sb.toString();
    }

    /**
     * Start plus half the span, halved with integer division: from 1000 ms to 4001 ms gives a span
     * of 3001, half 1500, midpoint 2500 ms.
     */
    public Calendar getMidpoint() {
        Calendar midPoint = null;
        if (dateFrom != null && dateUntil != null) {
            long ms = dateFrom.getTimeInMillis();
            long mdiffms = dateUntil.getTimeInMillis() - dateFrom.getTimeInMillis();
            mdiffms = mdiffms/2;
            ms = ms + mdiffms;
            midPoint = Calendar.getInstance();
            midPoint.setTimeInMillis(ms);
        }
        return midPoint;
    }
}
