/*
 * Holds one calendar event on top of BasicEvent: its start date and text, duration in minutes,
 * repeat rule, reminder periods and a JSON extras object that carries address, coordinates and
 * geofence flags. An Event is built from a Parcel, from an EventData builder, or blank, and it
 * goes back out through writeToParcel or toBuilder, which mirror those field mappings. The
 * occurrence checks build on one another: willHappenOn tries same day, the multi-day span, the
 * previous-day spillover, then willHappenWithRepeat. The geofence methods first pass
 * hasValidLocation or isReadyForGeofence, then key GeofenceHelper calls by the JSON from
 * toGeofenceJson.
 */
package com.melnerel.organizer.common.data;

import android.content.Context;
import android.os.Parcel;

import com.b.a.b.a.a_2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.oper.CategoriesHelper;
import com.melnerel.organizer.common.oper.GeofenceHelper;
import com.melnerel.organizer.common.oper.OperHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends BasicEvent {

    /**
     * Read once when the class loads, in milliseconds, and used as the initial timeOffset of every
     * new instance.
     */
    public static int defaultRawOffset = TimeZone.getDefault().getRawOffset();
    public static TimeZone defaultTimeZone = TimeZone.getDefault();
    /**
     * Parcel entries go through the private Parcel constructor, so its read order must match
     * writeToParcel.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
    private Date endDate;

    private String place;
    private String dateText = null;
    /**
     * Raw UTC offset in milliseconds unless a parcel or builder supplies another value.
     */
    private int timeOffset = defaultRawOffset;
    private int category;
    private int repeatType;
    private int interval;
    /**
     * Not a time as such: setExtra and getReminderTime fill it with
     * CategoriesHelper.getCategoryColor for reminderType.
     */
    private int reminderTime = 0;
    private Date repeatableEventDate;
    private int[] weekDays;
    private boolean silent;
    /**
     * Filled from EventData.multipleDays and carried through the parcel; toBuilder writes
     * isMultipleDays() instead of this field.
     */
    private boolean enabled = false;
    private boolean flagged = false;
    private String customDates;
    private JSONObject extras;
    private long lastChange;
    private boolean done;
    /**
     * Kept non-null by ensureRemindingPeriods; the parcel stores it as comma-joined text.
     */
    private ArrayList<Long> remindingPeriods = new ArrayList<>();
    private int reminderType = 0;
    /**
     * Minutes after the start date; getEndCalendar adds it with Calendar.MINUTE, so the default 60
     * is one hour and the all-day value 960 is sixteen hours.
     */
    private int duration = 60;
    private long snoozeUntil;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * The id is the current time in milliseconds, drawn from Note-style now().
     */
    public Event() {
        super();
        setId(now());
        setDescription("");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Booleans arrive as text, so
     * only "true" (any case) gives true. Any exception is logged and stops reading, leaving the
     * remaining fields at their defaults.
     */
    private Event(Parcel in) {
        try {
            setId(in.readLong());
            setDescription(in.readString());
            place = in.readString();
            // setDateText also rebuilds the inherited date from this text, or clears it when the
            // text is null.
            setDateText(in.readString());
            allDay = Boolean.parseBoolean(in.readString());
            timeOffset = in.readInt();
            status = in.readInt();
            repeatType = in.readInt();
            duration = in.readInt();
            completed = Boolean.parseBoolean(in.readString());
            enabled = Boolean.parseBoolean(in.readString());
            // This int was written from reminderType; setExtra restores it and refreshes
            // reminderTime, so the category field itself is not carried in the parcel.
            int category = in.readInt();
            setExtra(category);
            String da = in.readString();
            // An empty string stands for a null repeatableEventDate. Otherwise the text is
            // the time in milliseconds, parsed back with Long.parseLong.
            if (da == null || da.length() == 0) {
                repeatableEventDate = null;
            } else {
                try {
                    repeatableEventDate = new Date(Long.parseLong(da));
                } catch (NumberFormatException e) {
                    // Date.toString() text, as earlier versions wrote it.
                    repeatableEventDate = new Date(da);
                }
            }
            // Text such as "5, 10", the list's toString with brackets removed;
            // parseReminderPeriods trims each piece.
            String reminderPeriodsStr = in.readString();
            ensureRemindingPeriods();
            remindingPeriods.clear();
            if (reminderPeriodsStr != null && !reminderPeriodsStr.isEmpty()) {
                remindingPeriods.addAll(parseReminderPeriods(reminderPeriodsStr));
            }
            Logs.info("Event", "title=" + description + ", remindingPeriods=" + remindingPeriods);
            if (remindingPeriods != null) {
                Logs.info("Event", "title=" + description + ", remindingPeriods l=" + remindingPeriods.size());
            }
            // Android's createIntArray gives null when writeIntArray was passed null, so an event
            // without week days stays without them.
            weekDays = in.createIntArray();

            interval = in.readInt();

            customDates = in.readString();
            lastChange = in.readLong();
            try {
                // An empty string stands for no extras; malformed JSON is logged and extras stays
                // null.
                String extraStr = in.readString();
                if (extraStr != null && !extraStr.isEmpty()) {
                    extras = new JSONObject(extraStr);
                }
            } catch (JSONException e) {
                Logs.logException("Event", e);
            }
            done = Boolean.parseBoolean(in.readString());
            silent = Boolean.parseBoolean(in.readString());

            // Written last by writeToParcel, so it must stay the last read here.
            snoozeUntil = in.readLong();
        } catch (Exception e) {
            Logs.logException("Event", e);
        }
    }

    /**
     * Copies an EventData into fields, mirroring toBuilder.
     */
    public Event(EventData build) {
        super();
        if (build.id <= 0) {
            this.setId(now());
            build.reminder = true;
        } else {
            this.setId(build.id);
        }
        this.category = build.calendarId;
        this.setDescription(build.title);
        this.place = build.comment;
        this.dateText = build.startDateStr;
        // A non-empty startDateStr wins over startDate; with neither set, date keeps the inherited
        // value.
        if (build.startDateStr != null && !build.startDateStr.isEmpty()) {
            date = a_2.a(build.startDateStr).getTime();
        } else if (build.startDate != null) {
            date = build.startDate;
        }
        allDay = build.wholeDay;
        // build.duration, assigned a few lines below, replaces this 960.
        if (isAllDay()) {
            duration = 960;
        }
        silent = build.countdown;
        this.timeOffset = build.timeZone;
        this.status = build.eventType;
        this.repeatType = build.repeatType;
        this.duration = build.duration;
        this.completed = build.complete;
        this.enabled = build.multipleDays;
        int category = build.category;
        setExtra(category);
        // The builder's list itself is kept, not a copy; ensureRemindingPeriods below turns null
        // into an empty list.
        remindingPeriods = build.remindPeriods;
        this.interval = build.repeatCustomType;
        this.customDates = build.repeatCustomValue;
        // lastChange and snoozeUntil travel in EventData as outId and repeatParentId; toBuilder
        // maps them back the same way.
        this.lastChange = build.outId;
        this.extras = build.geoJson;
        done = build.reminder;
        silent = build.countdown;
        this.snoozeUntil = build.repeatParentId;
        ensureRemindingPeriods();
        // An int array in repeatDays takes precedence over the text form, which is parsed only for
        // repeat type 4.
        if (build.repeatDays != null) {
            this.weekDays = build.repeatDays;
        } else if (build.daysToRepeatStr != null && !build.daysToRepeatStr.isEmpty()) {
            parseWeekDays(build.daysToRepeatStr, build.repeatType);
        }
    }

    /**
     * Splits comma-separated millisecond values, e.g. "100, 200" gives {100, 200}. Null or blank
     * input gives null. A piece that fails to parse is printed and left as 0, so the array length
     * always equals the number of pieces.
     */
    public static long[] parseLongs(String dates) {
        long[] parsed = null;
        if (dates != null && !dates.trim().equals("")) {
            String[] split = dates.split(",");
            parsed = new long[split.length];
            int i = 0;
            for (String string : split) {
                try {
                    parsed[i] = Long.parseLong(split[i].trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                i++;
            }
        }
        return parsed;
    }

    /**
     * getDateText is called to refresh the cached dateText from the new date.
     */
    public void setDate(Date date) {
        this.date = date;
        getDateText();
    }

    private void ensureRemindingPeriods() {
        if (remindingPeriods == null) {
            remindingPeriods = new ArrayList<>();
        }
    }

    public void setRepeatableEventDate(Date repeatableEventDate) {
        this.repeatableEventDate = repeatableEventDate;
        Logs.info("Event", "setRepeatableEventDate = " + repeatableEventDate);
    }

    public Date getRepeatableEventDate() {
        return repeatableEventDate;
    }

    /**
     * Only repeat type 4 yields text: week days {100, 102} give "100,102"; all other types give
     * "". As a side effect, type 4 with no week days is reset to type 0.
     */
    public String getWeekDaysText() {
        StringBuilder sb = new StringBuilder();
        if (repeatType == 0) {
            return "";
        } else if (repeatType == 4) {
            if (weekDays == null || weekDays.length == 0) {
                repeatType = 0;
                return sb.toString();
            } else {
                for (int i = 0; i < weekDays.length; i++) {
                    int weekDay = weekDays[i];
                    sb.append(weekDay);
                    if (i != weekDays.length - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Inverse of getWeekDaysText for types 0 and 4; other repeat types leave weekDays as they are.
     * Pieces are not trimmed, so the input must be digits and commas only, or Integer.parseInt
     * throws NumberFormatException.
     */
    public void parseWeekDays(String wd, int repeatType) {
        if (repeatType == 0) {
            weekDays = null;
        } else if (repeatType == 4) {
            if (wd != null && !wd.trim().equals("")) {
                String[] split = wd.split(",");
                weekDays = new int[split.length];
                int i = 0;
                for (String string : split) {
                    weekDays[i] = Integer.parseInt(split[i]);
                    i++;
                }
            } else {
                weekDays = null;
            }
        }
    }

    public int[] getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(int[] daysToRepeat) {
        this.weekDays = daysToRepeat;
    }

    /**
     * Start plus duration minutes, e.g. 10:00 with 90 gives 11:30. Requires a start date;
     * Calendar.setTime with null throws.
     */
    public Calendar getEndCalendar() {
        final Calendar c = Calendar.getInstance();
        c.setTime(getDate());
        c.add(Calendar.MINUTE, duration);
        return c;
    }

    public Calendar getStartCalendar() {
        final Calendar c = Calendar.getInstance();
        c.setTime(getDate());
        return c;
    }

    /**
     * True when the end falls on another day than the start, by OperHelper.isSameDay: 23:00 plus
     * 120 minutes ends at 01:00 next day, so true. A null date gives false.
     */
    public boolean isMultipleDays() {
        if (getDate() != null) {
            final Calendar c = Calendar.getInstance();
            c.setTime(getDate());
            c.add(Calendar.MINUTE, duration);
            Logs.info("Event", "isMultipleDays=" + !OperHelper.getInstance().isSameDay(getDate(), c.getTime()));
            if (!OperHelper.getInstance().isSameDay(getDate(), c.getTime())) return true;
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getCustomDates() {
        return customDates;
    }

    public void setCustomDates(String customDates) {
        this.customDates = customDates;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int d) {
        this.duration = d;
    }

    public int getCategory() {
        return category;
    }

    public String getPlace() {
        return place;
    }

    /**
     * Recomputes and caches dateText from date in the device's default zone on every call, or ""
     * when there is no date.
     */
    public String getDateText() {
        if (getDate() != null) {
            dateText = a_2.a(getDate(), false, TimeZone.getDefault());
        } else {
            dateText = "";
        }
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
        if (dateText == null) {
            date = null;
        } else {
            date = a_2.a(dateText).getTime();
        }
    }

    public boolean isAllDay() {
        return allDay;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Turning all-day on forces 960 minutes; turning it off keeps the current duration.
     */
    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
        if (allDay) {
            duration = 960;
        }
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public ArrayList<Long> getRemindingPeriods() {
        return remindingPeriods;
    }

    /**
     * Copies into the existing list, so later changes to the caller's list do not reach this
     * event; null empties it.
     */
    public void setRemindingPeriods(ArrayList<Long> remindingPeriods) {
        ensureRemindingPeriods();
        this.remindingPeriods.clear();
        if (remindingPeriods != null) {
            this.remindingPeriods.addAll(remindingPeriods);
        }
    }

    /**
     * Needs done set. Then true when any period is positive and either the start date or
     * repeatableEventDate lies in the future; the period value itself is not compared with any
     * time. E.g. periods [0, 15] with a start tomorrow: 0 fails, 15 passes, so true. Reaching the
     * loop with no start date throws.
     */
    public boolean hasDueReminder() {
        if (!getDone()) return false;
        Date current = Calendar.getInstance().getTime();
        if (remindingPeriods != null && !remindingPeriods.isEmpty() && remindingPeriods.size() > 0) {
            for (long offset : remindingPeriods) {
                boolean reminderTimeCame = offset > 0 && (getDate().after(current) || (repeatableEventDate != null && repeatableEventDate.after(current)));
                if (reminderTimeCame) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean getDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    /**
     * For Event, the inherited extra slot is reminderType.
     */
    @Override
    public int getExtra() {
        return reminderType;
    }

    /**
     * Looks the value up through the application context, so OrganizerApp must have a context when
     * this runs.
     */
    @Override
    public void setExtra(int extra) {
        this.reminderType = extra;
        this.reminderTime = CategoriesHelper.getInstance(OrganizerApp.getContext()).getCategoryColor(reminderType);
    }

    /**
     * Covers the spillover of a multi-day event into d: the day before d must be the start day or
     * a repeat day. E.g. start Monday 22:00 with 180 minutes, d on Tuesday: Monday is the start
     * day, so true.
     */
    public boolean willHappenInMorning(Date d) {
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, -1);
        Logs.warning("Event", "willHappenInTheMorning d=" + d + ", title=" + description + ", willHappenWithRepeat(c.getTime())=" + willHappenWithRepeat(c.getTime()) + ", isMultipleDays()=" + isMultipleDays());
        return (isMultipleDays() && (willHappenWithRepeat(c.getTime()) || OperHelper.getInstance().isSameDay(c.getTime(), getDate())));
    }

    /**
     * Checks run in order: same day as start, inside the multi-day span, spillover from the day
     * before, and finally the repeat rule.
     */
    public boolean willHappenOn(Date d) {
        if (!OperHelper.getInstance().isSameDay(getDate(), d) && !isInMultiDayRange(d) && !willHappenInMorning(d)) {
            return willHappenWithRepeat(d);
        } else {
            return true;
        }
    }

    /**
     * True when d is at or after the start and either before the end or on the end's calendar day;
     * only multi-day events qualify.
     */
    private boolean isInMultiDayRange(Date d) {
        if (isMultipleDays() && (d.after(getDate()) || d.equals(getDate()))) {
            final Calendar c = Calendar.getInstance();
            c.setTime(getDate());
            c.add(Calendar.MINUTE, duration);
            if (d.before(c.getTime()) || OperHelper.getInstance().isSameDay(d, c.getTime())) {
                Logs.warning("Event", "will happen d=" + d + " title=" + description);
                return true;
            } else {
                Logs.warning("Event", "will NOT happen d=" + d + " title=" + description);
            }
        }
        return false;
    }

    /**
     * Dates before the start never match. Type 1 matches any d strictly after the start; 2 matches
     * the start's day of month; 3 the day and month; 4 the week day codes from mapWeekDay; 6 the
     * millisecond dates in customDates, compared by day of month when interval is 2, by day and
     * month when 3, otherwise by exact day. E.g. start 15 March with type 2: d on 15 June is true.
     */
    public boolean willHappenWithRepeat(Date d) {
        if (repeatType != 0) {
            final Calendar c = Calendar.getInstance();
            c.setTime(d);
            if (!d.before(getDate())) {
                if (repeatType == 4) {
                    if (!d.before(getDate()) && weekDays != null && weekDays.length != 0) {
                        final Calendar c2 = Calendar.getInstance();
                        c2.setTime(d);
                        int weekDay = c2.get(Calendar.DAY_OF_WEEK);
                        int w = mapWeekDay(weekDay);
                        for (int i : weekDays) {
                            if (i == w) return true;
                        }
                    }
                } else if (repeatType == 1) {
                    return d.after(getDate());
                } else if (repeatType == 2) {
                    final Calendar c2 = Calendar.getInstance();
                    c2.setTime(d);
                    final Calendar endCalendar = getStartCalendar();
                    if (c2.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) return true;
                } else if (repeatType == 3) {
                    final Calendar c2 = Calendar.getInstance();
                    c2.setTime(d);
                    final Calendar endCalendar = getStartCalendar();
                    if (c2.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH) && c2.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)) return true;
                } else if (repeatType == 6 && (customDates != null && !customDates.isEmpty())) {
                    // A non-empty customDates that is only spaces makes parseLongs return null.
                    long[] parsed = parseLongs(customDates);
                    if (interval == 2) {
                        final Calendar c2 = Calendar.getInstance();
                        c2.setTime(d);
                        final Calendar endCalendar = Calendar.getInstance();
                        for (long date : parsed) {
                            endCalendar.setTimeInMillis(date);
                            if (c2.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) return true;
                        }
                    } else if (interval == 3) {
                        final Calendar c2 = Calendar.getInstance();
                        c2.setTime(d);
                        final Calendar endCalendar = Calendar.getInstance();
                        for (long date : parsed) {
                            endCalendar.setTimeInMillis(date);
                            if (c2.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH) && c2.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)) return true;
                        }
                    } else {
                        final Calendar c2 = Calendar.getInstance();
                        c2.setTime(d);
                        final Calendar endCalendar = Calendar.getInstance();
                        for (long date : parsed) {
                            endCalendar.setTimeInMillis(date);
                            if (OperHelper.getInstance().isSameDay(c2, endCalendar)) return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // maps a Calendar day of week to the app's week day code (100 = Monday ... 106 = Sunday)
    public int mapWeekDay(int weekDay) {
        switch (weekDay) {
            case Calendar.SUNDAY:
                return 106;
            case Calendar.MONDAY:
                return 100;
            case Calendar.TUESDAY:
                return 101;
            case Calendar.WEDNESDAY:
                return 102;
            case Calendar.THURSDAY:
                return 103;
            case Calendar.FRIDAY:
                return 104;
            case Calendar.SATURDAY:
                return 105;
        }
        // Only reached for a value outside Calendar's seven day constants.
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the parcel layout read by the private constructor; any change must
     * be made in both places. Booleans are written as "true" or "false" text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getDescription());
        dest.writeString(place);
        // Fills dateText from date when it was never cached, so the reader can rebuild the date.
        if (dateText == null && getDate() != null) {
            dateText = getDateText();
        }
        dest.writeString(dateText);
        dest.writeString(allDay + "");
        dest.writeInt(timeOffset);
        dest.writeInt(status);
        dest.writeInt(repeatType);
        dest.writeInt(duration);
        dest.writeString(completed + "");
        dest.writeString(enabled + "");
        // reminderType goes in the slot the reader hands to setExtra.
        dest.writeInt(reminderType);
        if (repeatableEventDate == null) {
            dest.writeString("");
        } else {
            dest.writeString(String.valueOf(repeatableEventDate.getTime()));
        }
        ensureRemindingPeriods();
        // E.g. [5, 10] becomes "5, 10"; an empty list becomes "".
        dest.writeString(remindingPeriods.toString().replace("[", "").replace("]", ""));
        dest.writeIntArray(weekDays);

        dest.writeInt(interval);

        dest.writeString(customDates);
        dest.writeLong(lastChange);
        if (extras != null) {
            dest.writeString(extras.toString());
        } else {
            dest.writeString("");
        }
        dest.writeString(done + "");
        dest.writeString(silent + "");

        dest.writeLong(snoozeUntil);
    }

    /**
     * A completed event returns true at once; one whose end is still after c returns false.
     * Otherwise, with isCompleted2, OperHelper.copyTimeOfDay builds an adjusted end from
     * serverTime and the end, and the result is false if that lies after c or, for all-day events,
     * on c's day; without it, an all-day event on c's day gives false.
     */
    public boolean isUpcoming(Calendar c, Date serverTime) {
        if (completed) return true;
        if (getEndCalendar().after(c)) return false;

        if (isCompleted2()) {
            Calendar ce = Calendar.getInstance();
            ce.setTime(serverTime);
            final Calendar adjustedEndC = OperHelper.getInstance().copyTimeOfDay(ce, getEndCalendar());
            if (isAllDay() && OperHelper.getInstance().isSameDay(adjustedEndC, c)) {
                return false;
            } else if (adjustedEndC.after(c)) {
                return false;
            }
        } else {
            if (isAllDay() && OperHelper.getInstance().isSameDay(getDate(), c.getTime())) return false;
        }
        return true;
    }

    public void markFlagged() {
        // Status 1 is the only case that sets the flag.
        if (getStatus() == 1) {
            this.flagged = true;
        }
    }

    public long getLastChange() {
        return lastChange;
    }

    public void setLastChange(long lastChange) {
        this.lastChange = lastChange;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return " ||| id = " + getId() + " title = " + getDescription() + " compl = " + isCompleted();
    }

    // extras data
    public String getAddress() {
        String addr = "";
        if (extras != null) {
            addr = extras.optString("address", "");
        }

        return addr;
    }

    public void setAddress(String addr) {
        try {
            if (extras == null) {
                extras = new JSONObject();
            }

            extras.put("address", addr);
        } catch (JSONException e) {
            Logs.logException("Event", e);
        }
    }

    /**
     * Null unless both coordinates are non-zero, so a stored latitude or longitude of exactly 0
     * reads as no location.
     */
    public LatLng getLatLng() {
        LatLng res = null;
        try {
            if (extras != null) {
                double lat = extras.optDouble("latitude", 0);
                double lng = extras.optDouble("longitude", 0);
                if (lat != 0 && lng != 0) {
                    res = new LatLng(lat, lng);
                }
            }
        } catch (NullPointerException e) {
            Logs.logException("Event", e);
        } catch (Exception e) {
            Logs.logException("Event", e);
        }

        return res;
    }

    /**
     * Clearing the position, or setting both coordinates to 0, also clears the address.
     */
    public void setLatLng(LatLng pos) {
        try {
            if (extras == null) {
                extras = new JSONObject();
            }

            extras.put("latitude", pos != null ? pos.latitude : null);
            extras.put("longitude", pos != null ? pos.longitude : null);

            if (pos == null || (pos != null && pos.latitude == 0 && pos.longitude == 0)) {
                setAddress("");
            }
        } catch (JSONException e) {
            Logs.logException("Event", e);
        }
    }

    public boolean isNotified() {
        boolean res = false;
        if (extras != null) {
            res = extras.optBoolean("notificated", false);
        }

        return res;
    }

    /**
     * Does nothing for events without an address; otherwise also stamps geo_time with the current
     * time.
     */
    public void setNotified(boolean notref) {
        if (getAddress() == null || getAddress().length() == 0) {
            return;
        }

        try {
            if (extras == null) {
                extras = new JSONObject();
            }

            extras.put("notificated", notref);

            updateGeoTime();
        } catch (JSONException e) {
            Logs.logException("Event", e);
        }
    }

    /**
     * Stores the current time as text in the default zone, in the same form getDateText uses.
     */
    public void updateGeoTime() {
        try {
            if (extras == null) {
                extras = new JSONObject();
            }

            String dateText = a_2.a(Calendar.getInstance()
                    .getTime(), false, TimeZone.getDefault());
            extras.put("geo_time", dateText);
        } catch (JSONException e) {
            Logs.logException("Event", e);
        }
    }

    /**
     * Null when geo_time is missing, empty or fails to parse.
     */
    public Date getGeoTime() {
        Calendar res = null;
        try {
            if (extras != null) {
                String dateText = extras.optString("geo_time", "");
                if (dateText != null && dateText.length() > 0) {
                    res = a_2.a(dateText);
                }
            }
        } catch (Exception e) {
            Logs.logException("Event", e);
        }

        return res != null ? res.getTime() : null;
    }

    public boolean isFromGeo() {
        boolean res = false;
        if (extras != null) {
            res = extras.optBoolean("from_geo", false);
        }

        return res;
    }

    /**
     * Like setNotified, ignored when no address is stored.
     */
    public void setFromGeo(boolean fromGeo) {
        if (getAddress() == null || getAddress().length() == 0) {
            return;
        }

        try {
            if (extras == null) {
                extras = new JSONObject();
            }

            extras.put("from_geo", fromGeo);
        } catch (JSONException e) {
            Logs.logException("Event", e);
        }
    }

    public String toJsonString() {
        return extras != null ? extras.toString() : "";
    }

    /**
     * isNew sends id 0, so the EventData constructor assigns a fresh id and forces the reminder
     * on. The reminder list and extras object are shared with this event, not copied.
     */
    public EventData toBuilder(boolean isNew) {
        EventData data = new EventData();
        if (isNew) {
            data.id = 0;
        } else {
            data.id = getId();
        }
        data.title = getDescription();
        data.comment = getPlace();
        data.calendarId = getCategory();
        data.startDate = getDate();
        data.startDateStr = getDateText();
        data.wholeDay = isAllDay();
        data.countdown = isSilent();
        data.timeZone = getTimeOffset();
        data.eventType = getStatus();
        data.repeatType = getRepeatType();
        data.repeatDays = getWeekDays();
        data.duration = getDuration();
        // Computed from the start and duration rather than taken from the enabled field.
        data.multipleDays = isMultipleDays();
        data.category = getExtra();
        data.remindPeriods = getRemindingPeriods();
        data.repeatCustomType = getInterval();
        data.repeatCustomValue = getCustomDates();
        data.outId = getLastChange();
        data.complete = isCompleted();
        data.geoJson = extras;
        data.reminder = done;
        data.repeatParentId = snoozeUntil;
        return data;
    }

    /**
     * Geofences are keyed by this JSON of id and description, so add and remove match only while
     * both stay the same. On a JSON error the bare description is used.
     */
    private String toGeofenceJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", getId());
            obj.put("description", getDescription());
            return obj.toString();
        } catch (JSONException e) {
            Logs.logException("Event", e);
        }
        return getDescription();
    }

    /**
     * Combines location, notified flag, today's occurrence and the done flag; any one failing
     * gives false.
     */
    public boolean isReadyForGeofence() {
        boolean ready = false;

        // have valid location, not yet notified, happens today, reminder enabled
        if (hasValidLocation() && !isNotified() && willHappenOn(Calendar.getInstance().getTime()) && getDone()) {
            ready = true;
        }

        return ready;
    }

    /**
     * Needs both coordinates non-zero and a non-empty address.
     */
    public boolean hasValidLocation() {
        LatLng pos = getLatLng();
        if (pos == null || (pos != null && (pos.latitude == 0 || pos.longitude == 0))
                || getAddress().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Needs a context, network, a client passing gac.i(), and isReadyForGeofence. Registers one
     * geofence with radius 150 and 86400000 ms, which is 24 hours, then returns true only when
     * addGeofences reports success; errors are logged and give false.
     */
    public boolean addGeofence(Context ctx, GoogleApiClient gac) {
        if (ctx == null) {
            return false;
        }
        try {
            if (OperHelper.getInstance().isNetworkAvailable(ctx) && gac != null
                    && gac.i() && isReadyForGeofence()) {
                GeofenceHelper geofenceHelper = GeofenceHelper
                        .getInstance(gac, ctx);
                if (geofenceHelper != null) {
                    Logs.debug("Event",
                            "addAndStartGeofence id = " + getId());
                    geofenceHelper.addGeofence(toGeofenceJson(),
                            getLatLng(), 150.0F,
                            86400000L);
                    if (geofenceHelper.addGeofences()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logs.logException("Event", e);
        }

        return false;
    }

    /**
     * Queues the same geofence without the network check and without calling addGeofences; the
     * result is false on every path.
     */
    public boolean updateGeofence(Context ctx, GoogleApiClient gac) {
        if (isReadyForGeofence()) {
            try {
                GeofenceHelper geofenceHelper = GeofenceHelper
                        .getInstance(gac, ctx);
                if (geofenceHelper != null) {
                    geofenceHelper.addGeofence(toGeofenceJson(),
                            getLatLng(), 150.0F,
                            86400000L);
                }
            } catch (Exception e) {
                Logs.logException("Event", e);
            }
        }
        return false;
    }

    /**
     * Queues the key from toGeofenceJson and returns the result of removeGeofences; events without
     * a valid location return false.
     */
    public boolean removeGeofence(Context ctx, GoogleApiClient gac) {
        if (hasValidLocation()) {
            try {
                GeofenceHelper geofenceHelper = GeofenceHelper
                        .getInstance(gac, ctx);
                if (geofenceHelper != null) {
                    geofenceHelper.addGeofenceId(toGeofenceJson());
                    if (geofenceHelper.removeGeofences()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logs.logException("Event", e);
            }
        }

        return false;
    }

    /**
     * Accepts both "[5, 10]" and "5, 10" and never returns null; a piece that fails Long.parseLong
     * is printed and skipped.
     */
    public static ArrayList<Long> parseReminderPeriods(String reminderPeriodsStr) {
        ArrayList<Long> reminderPeriodList = new ArrayList<>();
        if (reminderPeriodsStr != null && !reminderPeriodsStr.isEmpty()) {
            String[] split = reminderPeriodsStr.replace("[", "").replace("]", "").split(",");
            int p = 0;
            for (String str : split) {
                try {
                    reminderPeriodList.add(Long.parseLong(split[p].trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                p++;
            }
        }
        return reminderPeriodList;
    }

    public long getSnoozeUntil() {
        return snoozeUntil;
    }

    public void setSnoozeUntil(long snoozeUntil) {
        this.snoozeUntil = snoozeUntil;
    }

    /**
     * Fetches the value lazily when a reminder type is set but no positive value is cached, e.g.
     * after setExtra ran with the helper returning 0.
     */
    public int getReminderTime() {
        if (reminderType > 0 && reminderTime <= 0) {
            this.reminderTime = CategoriesHelper.getInstance(OrganizerApp.getContext()).getCategoryColor(reminderType);
        }
        return reminderTime;
    }
}
