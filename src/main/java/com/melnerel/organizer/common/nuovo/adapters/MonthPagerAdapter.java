/*
 * Pages a date picker through three SelectDateFragment pages that show the previous, current and
 * next month. The months are built around a base date, which is the given selected date or the
 * current time. Every page starts with the same selected timestamps and selection type. shiftBy
 * and setDate move all three pages together. setSelectedDates and setListener forward new values
 * to every page.
 */
package com.melnerel.organizer.common.nuovo.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnerel.organizer.common.nuovo.fragments.SelectDateFragment;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

import java.util.Calendar;
import java.util.Date;

public class MonthPagerAdapter extends FragmentStatePagerAdapter implements NotesModel{

    private Calendar currentMonth = Calendar.getInstance();
    private Calendar previousMonth = Calendar.getInstance();
    private Calendar nextMonth = Calendar.getInstance();
    /**
     * baseDate is used only when the adapter is built. After that, currentMonth carries the
     * position.
     */
    private Calendar baseDate = Calendar.getInstance();
    private RequestChain listener;
    public SelectDateFragment[] pages;

    public MonthPagerAdapter(FragmentManager fm, Context context, Calendar selectedDate, long[] selectedDates, int selectionType) {
        super(fm);

        // When selectedDate is null, baseDate stays at the current time from Calendar.getInstance.
        if(selectedDate != null){
            baseDate.setTime(selectedDate.getTime());
        }
        setMonths(baseDate.getTime());

        pages = new SelectDateFragment[3];

        pages[0] = (SelectDateFragment) Fragment.instantiate(context, SelectDateFragment.class.getName(), createArgs(previousMonth, selectedDates, selectionType));
        // listener is still null at this point. setListener passes the real chain to the pages
        // later.
        pages[0].setListener(listener);
        // The selected positions -1, 0 and 1 match the pages' offset from the current month.
        pages[0].setSelectedPosition(-1);

        pages[1] = (SelectDateFragment) Fragment.instantiate(context, SelectDateFragment.class.getName(), createArgs(currentMonth, selectedDates, selectionType));
        pages[1].setListener(listener);
        pages[1].setSelectedPosition(0);

        pages[2] = (SelectDateFragment) Fragment.instantiate(context, SelectDateFragment.class.getName(), createArgs(nextMonth, selectedDates, selectionType));
        pages[2].setListener(listener);
        pages[2].setSelectedPosition(1);
    }

    private void setMonths(Date month){
        currentMonth.setTime(month);

        previousMonth.setTime(month);
        previousMonth.add(Calendar.MONTH, -1);

        nextMonth.setTime(month);
        nextMonth.add(Calendar.MONTH, 1);
    }

    /**
     * The keys "date", "selected_date" and "type_dates" are the names the page reads its arguments
     * under.
     */
    private Bundle createArgs(Calendar month, long[] selectedDates, int selectionType){
        Bundle args = new Bundle();
        args.putSerializable("date", month);
        args.putLongArray("selected_date", selectedDates);
        args.putInt("type_dates", selectionType);
        return args;
    }

    /**
     * Each step is one month, so dir = 2 moves two months ahead and dir = -1 moves one month back.
     */
    public void shiftBy(int dir){
        currentMonth.add(Calendar.MONTH, (dir * 1));
        setDate(currentMonth);
    }

    /**
     * Only the time of date is copied into currentMonth, so the caller's Calendar is not kept. The
     * middle page is updated first, then the side pages.
     */
    public void setDate(Calendar date){
        setMonths(date.getTime());

        pages[1].setMonth(currentMonth, false);
        pages[0].setMonth(previousMonth, false);
        pages[2].setMonth(nextMonth, false);
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }


    @Override
    public int getCount() {
        return pages.length;
    }

    public void setSelectedDates(long[] selectedDates, int selectionType){
        pages[1].setSelection(selectedDates, selectionType);
        pages[0].setSelection(selectedDates, selectionType);
        pages[2].setSelection(selectedDates, selectionType);
    }

    /**
     * The listener is stored and forwarded to each page that exists.
     */
    @Override
    public void setListener(RequestChain listener) {
        this.listener = listener;

        if(pages[2] != null){
            pages[2].setListener(listener);
        }

        if(pages[0] != null){
            pages[0].setListener(listener);
        }

        if(pages[1] != null){
            pages[1].setListener(listener);
        }
    }
}
