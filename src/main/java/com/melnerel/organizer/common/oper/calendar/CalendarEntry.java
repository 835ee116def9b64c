package com.melnerel.organizer.common.oper.calendar;

import android.provider.CalendarContract;

/**
 * One calendar of the device's calendar provider, as GoogleCalendarHelper reads it.
 */
public class CalendarEntry {

    private final String id;
    private final String name;
    private final boolean syncEvents;
    private final String accountName;
    private final int accessLevel;

    public CalendarEntry(String id, String name, boolean syncEvents, String accountName, int accessLevel) {
        this.id = id;
        this.name = name;
        this.syncEvents = syncEvents;
        this.accountName = accountName;
        this.accessLevel = accessLevel;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSyncEvents() {
        return syncEvents;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Google calendars are owned by an account named by its e-mail address.
     */
    public String getEmail() {
        return accountName;
    }

    /**
     * A calendar whose access level is "none" shows nothing to this user.
     */
    public boolean isVisible() {
        return accessLevel != CalendarContract.Calendars.CAL_ACCESS_NONE;
    }

    @Override
    public String toString() {
        return name + " (" + accountName + ", id = " + id + ")";
    }
}
