package com.melnerel.organizer.common.nuovo.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnerel.organizer.common.nuovo.fragments.CalendarMonthFragment;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

import java.util.Calendar;
import java.util.Date;

/**
 * The calendar's vertical pager: three pages (previous, current, next) of CalendarMonthFragment.
 * Mode 0 pages by month, mode 1 by three days and mode 2 by one day. The pager is kept on the
 * middle page; shiftBy moves the dates of all three pages instead.
 */
public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    public CalendarMonthFragment[] fragments;

    private final Calendar current = Calendar.getInstance();
    private final Calendar previous = Calendar.getInstance();
    private final Calendar next = Calendar.getInstance();
    private final int width, height;
    private int mode;
    private RequestChain requestChain;

    public CalendarPagerAdapter(FragmentManager fm, Context context, int width, int height, int mode,
                                RequestChain requestChain) {
        super(fm);
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.requestChain = requestChain;
        applyRange(current.getTime());
        fragments = new CalendarMonthFragment[3];
        Calendar[] dates = {previous, current, next};
        for (int i = 0; i < fragments.length; i++) {
            Bundle args = new Bundle();
            args.putInt("index", i);
            args.putInt("mode", mode);
            args.putSerializable("date", (Calendar) dates[i].clone());
            fragments[i] = (CalendarMonthFragment) Fragment.instantiate(context, CalendarMonthFragment.class.getName(), args);
            fragments[i].initArguments(dates[i].get(Calendar.YEAR), dates[i].get(Calendar.MONTH), requestChain);
        }
    }

    private void applyRange(Date date) {
        current.setTime(date);
        previous.setTime(date);
        next.setTime(date);
        previous.add(stepField(), -stepSize());
        next.add(stepField(), stepSize());
    }

    private int stepField() {
        return mode == 0 ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
    }

    private int stepSize() {
        return mode == 1 ? 3 : 1;
    }

    /** Moves all pages one step back (-1) or forward (1). */
    public void shiftBy(int dir) {
        Calendar date = (Calendar) current.clone();
        date.add(stepField(), dir * stepSize());
        setDate(date, false);
    }

    /** Shows date on the middle page and its neighbours on the side pages. */
    public void setDate(Calendar date, boolean smooth) {
        applyRange(date.getTime());
        Calendar[] dates = {previous, current, next};
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].setDateWithAdPos((Calendar) dates[i].clone(), mode, smooth, i);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        setDate((Calendar) current.clone(), false);
    }

    public void setEvents(AgendaData data) {
        for (CalendarMonthFragment fragment : fragments) {
            if (fragment.getDate() != null) {
                fragment.handleEvents(data);
            }
        }
    }

    public void setRequestChain(RequestChain requestChain) {
        this.requestChain = requestChain;
        for (CalendarMonthFragment fragment : fragments) {
            Calendar date = fragment.getDate() != null ? fragment.getDate() : current;
            fragment.initArguments(date.get(Calendar.YEAR), date.get(Calendar.MONTH), requestChain);
        }
    }

    public Calendar getCurrentCalendar() {
        return (Calendar) current.clone();
    }

    public Date getPreviousDate() {
        return previous.getTime();
    }

    public Date getNextDate() {
        return next.getTime();
    }

    /** Redraws the pages that have a view, with the events they hold. */
    public void refreshFragments() {
        for (CalendarMonthFragment fragment : fragments) {
            if (fragment.getView() != null) {
                fragment.releaseAdapter();
            }
        }
    }

    /** Shows every page again from its date, so its cells reload. */
    public void refreshAll() {
        setDate((Calendar) current.clone(), false);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
