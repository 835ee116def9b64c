package com.melnerel.organizer.common.nuovo.adapters;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnerel.organizer.common.nuovo.calendar.cells.CalendarCellHolder;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.ViewHolderFactory;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Cells of one calendar page (month grid, three days, one day or the week header): one cell per
 * date, its holder chosen by the factory from the position. Each cell gets its date, the page's
 * date as its month, whether it is the page's date, and the events.
 */
public class CalendarEventsAdapter extends RecyclerView.Adapter<CalendarCellHolder> {

    /** Index of the pager page this adapter fills. */
    public int fillCount;

    private final int year, month;
    private final ViewHolderFactory factory;
    private final Calendar date = Calendar.getInstance();
    private final List<Date> dates = new ArrayList<>();
    private final List<Date> selection = new ArrayList<>();
    private AgendaData events;

    public CalendarEventsAdapter(int year, int month, ViewHolderFactory factory, Calendar date, List<Date> dates) {
        this.year = year;
        this.month = month;
        this.factory = factory;
        if (date != null) {
            this.date.setTime(date.getTime());
        }
        if (dates != null) {
            this.dates.addAll(dates);
        }
    }

    public int getColumnCount() {
        return factory.getColumnCount();
    }

    public void setEvents(AgendaData events) {
        this.events = events;
    }

    /**
     * Takes the new page date and cell dates; may be called off the main thread, the cells are
     * redrawn on the main thread.
     */
    public void updateDates(Calendar date, List<Date> dates) {
        final Calendar newDate = (Calendar) date.clone();
        final List<Date> newDates = dates != null ? new ArrayList<>(dates) : new ArrayList<Date>();
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                CalendarEventsAdapter.this.date.setTime(newDate.getTime());
                CalendarEventsAdapter.this.dates.clear();
                CalendarEventsAdapter.this.dates.addAll(newDates);
                notifyDataSetChanged();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            new Handler(Looper.getMainLooper()).post(apply);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return factory.getViewType(position);
    }

    @Override
    public CalendarCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createDateViewHolder(viewType, parent, (Calendar) date.clone(), selection);
    }

    @Override
    public void onBindViewHolder(CalendarCellHolder holder, int position) {
        Calendar cell = Calendar.getInstance();
        cell.setTime(dates.get(position));
        holder.setMonth(date);
        holder.setDate(cell);
        holder.setSelected(OperHelper.getInstance().isSameDay(cell.getTime(), date.getTime()));
        holder.bindEvent(events);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
}
