/*
 * Shows a month as a GridView of day cells. The constructor hands the given dates to an inner
 * DayAdapter, which renders each date's day of month and highlights the cell that matches today.
 * today is captured once, when the holder is created. setMonth only copies a time into
 * currentMonth, and the other calendar-cell callbacks do nothing.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.ui.ACellDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthViewHolder extends CalendarCellHolder {
    public int position = 0;
    public GridView gridView;
    private Calendar today;
    private Calendar calendar = Calendar.getInstance();
    private Calendar currentMonth;
    private View view;
    private ArrayList<Event> events = new ArrayList<Event>();
    private List<Date> dates;
    private Context context;

    public MonthViewHolder(Context context, View v, Calendar currentMonth, RequestChain listener, List<Date> dates) {
        super(v);
        view = v;
        this.context = context;
        this.dates = dates;
        // The superclass has already set cellView; this repeats the assignment only when the view
        // is an ACellDay.
        if (v instanceof ACellDay) {
            this.cellView = (ACellDay) v;
        }
        initListener(listener);
        today = Calendar.getInstance();
        this.currentMonth = currentMonth;
        gridView = (GridView) v.findViewById(R.id.grid_month);
        gridView.setAdapter(new DayAdapter(dates));
    }

    private void initListener(RequestChain listener) {
    }

    @Override
    public void bindEvent(AgendaData agendaData) {

    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public void setDate(final Calendar calendar) {
    }

    @Override
    public void setMonth(final Calendar calendar) {
        // Writes into the Calendar passed to the constructor instead of replacing it, so the
        // caller's object changes too.
        currentMonth.setTime(calendar.getTime());

    }

    public static int getLayoutId() {
        return R.layout.n_cell_month_calendar;
    }

    public static int getViewType() {
        // View type 25.
        return 25;
    }

    /**
     * Adapter over the dates list given to the holder. A single Calendar is reused across getView
     * calls, so each call sets it before reading it.
     */
    private class DayAdapter extends BaseAdapter {
        private List<Date> dates;
        private Calendar calendar = Calendar.getInstance();

        public DayAdapter(List<Date> dates) {
            this.dates = dates;
        }
        @Override
        public int getCount() {
            // A null list gives an empty grid instead of an exception.
            return dates != null ? dates.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when no recycled view is supplied.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.n_cell_month_day, parent, false);
            }
            TextView dateView = (TextView) convertView.findViewById(R.id.date_view);
            if (dateView != null) {
                calendar.setTime(dates.get(position));
                String date = "" + calendar.get(Calendar.DAY_OF_MONTH);
                dateView.setText(date);
                Logger.debug("ViewHolderMonthCalendar", "setdate = " + date);
            }
            // Styles every cell, not only today's, because a recycled cell may have shown today
            // before.
            markToday(convertView, calendar);
            convertView.setTag(position);
            return convertView;
        }

        private void markToday(View view, Calendar calendar) {
            // Compares year, month and day, so the time of day does not matter.
            styleCell(view, calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
        }
        /**
         * Both branches set the background, circle visibility and text colour, so no styling from
         * an earlier use of the view survives. The circle is made INVISIBLE rather than GONE,
         * which keeps the cell layout the same for every day.
         */
        public void styleCell(View view, boolean today) {
            ImageView circleView = (ImageView) view.findViewById(R.id.circle);
            RelativeLayout cellBg = (RelativeLayout) view.findViewById(R.id.background);
            TextView dateView = (TextView) view.findViewById(R.id.date_view);
            if (today) {
                cellBg.setBackgroundColor(OrganizerApp.getContext().getResources().getColor(R.color.background_today));
                circleView.setVisibility(View.VISIBLE);
                dateView.setTextColor(OrganizerApp.getContext().getResources().getColor(R.color.whitecolor));
            } else {
                cellBg.setBackgroundColor(OrganizerApp.getContext().getResources().getColor(R.color.whitecolor));
                circleView.setVisibility(View.INVISIBLE);
                dateView.setTextColor(OrganizerApp.getContext().getResources().getColor(R.color.calendar_text));
            }
        }
    }


}
