/*
 * Base holder for cells in a calendar grid. It keeps the root view and forwards size changes to it
 * only when that view is an ACellDay; for other views applyCellWidth and applyCellHeight do
 * nothing. Subclasses supply binding of agenda data, selection state, the date and the month.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.ui.ACellDay;

import java.util.Calendar;

public abstract class CalendarCellHolder extends RecyclerView.ViewHolder {
    protected View cellView;

    public CalendarCellHolder(View view) {
        super(view);
        cellView = view;
    }

    public void applyCellWidth(int width) {
        if (cellView != null && cellView instanceof ACellDay) {
            ((ACellDay) cellView).setCellWidth(width);
        }
    }

    public void applyCellHeight(int height) {
        if (cellView != null && cellView instanceof ACellDay) {
            ((ACellDay) cellView).setCellHeight(height);
        }
    }

    public abstract void bindEvent(AgendaData agendaData);

    public abstract void setSelected(boolean selected);

    public abstract void setDate(final Calendar calendar);

    public abstract void setMonth(final Calendar calendar);
}
