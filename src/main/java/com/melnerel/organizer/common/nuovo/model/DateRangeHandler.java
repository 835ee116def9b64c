/*
 * Android Handler that carries date-range selection state: public base, override and end dates, a
 * flag for picking the end, and a stored range with a mode and count.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.os.Handler;

import java.util.Date;

public class DateRangeHandler extends Handler {

    public boolean dirty;
    public Date baseDate, overrideDate, endDate;
    public boolean selectingEnd;
    protected int count = 0;
    private Date rangeStart, rangeEnd;
    private int mode;

    public DateRangeHandler() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRange(Date start, Date end) {
        rangeStart = start;
        rangeEnd = end;
    }

    public Date getRangeStart() {
        return rangeStart;
    }

    public Date getRangeEnd() {
        return rangeEnd;
    }

    public int getCount() {
        return count;
    }

    /**
     * The override date, when set, wins over the base date.
     */
    public Date getEffectiveDate() {
        return overrideDate != null ? overrideDate : baseDate;
    }

}
