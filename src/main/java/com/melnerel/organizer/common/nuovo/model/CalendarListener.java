/*
 * Callback contract for a calendar view that reports a changed selected header and a changed date.
 */
package com.melnerel.organizer.common.nuovo.model;

import com.melnerel.organizer.common.nuovo.calendar.cells.OneDayHeaderViewHolder;

import java.util.Calendar;

public abstract class CalendarListener {

    public abstract void onViewChanged(OneDayHeaderViewHolder selectedViewHolder);
    public abstract void onDateChanged(Calendar date);

}
