/*
 * Shows one weekday name in the month grid's header row, chosen from a resource array by the
 * DAY_OF_WEEK of the Calendar given to setDate. Selection, event binding and month changes do
 * nothing here. The first measured label height is saved to PrefsHolder as the header's minimum
 * height.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.view.View;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources.ArrayRes;
import com.melnerel.organizer.common.AppResources.IdRes;
import com.melnerel.organizer.common.AppResources.LayoutRes;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.ui.ACellDay;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.Calendar;

public class MonthHeaderCell extends CalendarCellHolder {

    private String[] dayNames;
    public TextView dayLabel;

    @Override
    public void setSelected(boolean flag) {

    }

    @Override
    public void bindEvent(AgendaData data) {

    }

    @Override
    public void setDate(Calendar date) {
        if (dayLabel != null) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday (2) reads
            // dayNames[1]; the array needs seven entries.
            dayLabel.setText(dayNames[date.get(Calendar.DAY_OF_WEEK) - 1]);
            int height = PrefsHolder.getInstance().getMinHeightMonthHeader();
            // The height is saved only when none is stored yet and the label has been laid out;
            // before layout the measured height is 0 and nothing is written.
            if (height <= 0 && dayLabel.getMeasuredHeight() > 0) {
                PrefsHolder.getInstance().setMinHeightMonthHeader(dayLabel.getMeasuredHeight());
            }
        }
    }

    @Override
    public void setMonth(Calendar month) {

    }

    public static boolean isHeaderPosition(int position) {
        // The first seven positions are the header row; the day cells begin at 7.
        return position < 7;
    }


    public MonthHeaderCell(View itemView) {
        super(itemView);

        if (itemView instanceof ACellDay) {
            cellView = (ACellDay) itemView;
        }
        dayNames = OrganizerApp.getContext().getResources().getStringArray(ArrayRes.days_of_week_small);
        dayLabel = (TextView) itemView.findViewById(IdRes.date_view);
    }

    public static int getLayoutId() {
        return LayoutRes.n_cell_month_header;
    }

    public static int getViewType() {
        return 1;
    }
}
