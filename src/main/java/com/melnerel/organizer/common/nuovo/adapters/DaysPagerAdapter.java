/*
 * Pages a header of days through three fixed fragments that show the range before, at and after a
 * current date. The range width comes from mode, where 0 is a month, 1 is three days and 2 is
 * seven days. mode starts at 2 and nothing here assigns it again. shiftBy moves the current date
 * by one range. setDate then recomputes the neighbours and pushes them into the fragments: the
 * middle page is updated at once, and the side pages are updated later on the UI thread. setStore
 * hands the agenda data to the pages the same way, and findPosition asks the pages which one holds
 * a given date.
 */
package com.melnerel.organizer.common.nuovo.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.fragments.HeaderDaysFragment;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.CalendarListener;

import java.util.Calendar;
import java.util.Date;

public class DaysPagerAdapter extends FragmentStatePagerAdapter  {

    /**
     * current is the anchor date, and previous and next are always derived from it by applyRange.
     * All three Calendar objects are changed in place and are also the objects handed to the
     * fragments.
     */
    private Calendar current = Calendar.getInstance();
    private Calendar previous = Calendar.getInstance();
    private Calendar next = Calendar.getInstance();
    private HeaderDaysFragment[] pages;

    private Context context;
    private AgendaData store;
    /**
     * applyRange reads 0 as month, 1 as three days and 2 as week. Any other value leaves all three
     * calendars unchanged there, while shiftBy then moves by single days.
     */
    private int mode = 2;

    public DaysPagerAdapter(FragmentManager fm, Context context, int headerStyling, int textColor, CalendarListener stateListener) {
        super(fm);
        this.context = context;

        // This has to run before the fragments are built, because createArgs reads previous and
        // next.
        applyRange(current.getTime());

        // Index 0 holds the previous range, index 1 the current range and index 2 the next range;
        // getItem and findPosition rely on this order.
        pages = new HeaderDaysFragment[3];

        pages[0] = (HeaderDaysFragment) Fragment.instantiate(context, HeaderDaysFragment.class.getName(), createArgs(0, mode, previous));
        pages[0].setHeaderConfig(stateListener, headerStyling, textColor);
        Logger.debug("AdapterHeaderDaysPager", "prev frag id = " + pages[0].getId() + " tag = " + pages[0].getTag());

        pages[1] = (HeaderDaysFragment) Fragment.instantiate(context, HeaderDaysFragment.class.getName(), createArgs(1, mode, current));
        pages[1].setHeaderConfig(stateListener, headerStyling, textColor);
        Logger.debug("AdapterHeaderDaysPager", "midle frag id = " + pages[1].getId() + " tag = " + pages[1].getTag());

        pages[2] = (HeaderDaysFragment) Fragment.instantiate(context, HeaderDaysFragment.class.getName(), createArgs(2, mode, next));
        pages[2].setHeaderConfig(stateListener, headerStyling, textColor);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Calendar.add keeps the day in range, so the 31st minus one month lands on the last day of
     * the shorter month.
     */
    private void setMonthRange(Date date){
        current.setTime(date);

        previous.setTime(date);
        previous.add(Calendar.MONTH, -1);

        next.setTime(date);
        next.add(Calendar.MONTH, 1);
    }

    private void setThreeDayRange(Date date){
        current.setTime(date);

        previous.setTime(date);
        previous.add(Calendar.DAY_OF_MONTH, -3);

        next.setTime(date);
        next.add(Calendar.DAY_OF_MONTH, 3);
    }

    private void setWeekRange(Date date){
        current.setTime(date);

        previous.setTime(date);
        previous.add(Calendar.DAY_OF_MONTH, -7);

        next.setTime(date);
        next.add(Calendar.DAY_OF_MONTH, 7);
    }

    /**
     * Example in mode 2 with a date on the 10th: current becomes the 10th, previous the 3rd and
     * next the 17th. A mode outside 0 to 2 matches no case and changes nothing.
     */
    private void applyRange(Date date){
        switch (mode){

            case 0:
                setMonthRange(date);
                break;

            case 1:
                setThreeDayRange(date);
                break;

            case 2:
                setWeekRange(date);
                break;
        }
    }

    private Bundle createArgs(int index, int mode, Calendar date){
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("mode", mode);
        args.putSerializable("date", date);
        return args;
    }

    /**
     * dir gives the direction and number of steps. For example, dir = -1 in mode 2 moves current
     * back 7 days, and setDate then rebuilds previous and next around it.
     */
    public void shiftBy(int dir){
        switch (mode){

            case 0:
                current.add(Calendar.MONTH, (dir * 1));
                break;

            case 1:
                current.add(Calendar.DAY_OF_MONTH, (dir * 3));
                break;

            case 2:
                current.add(Calendar.DAY_OF_MONTH, (dir * 7));
                break;

            default:
                current.add(Calendar.DAY_OF_MONTH, dir);
        }

        // current is passed as the argument, so applyRange resets current to its own time and only
        // the neighbours really change.
        setDate(current);
    }

    /**
     * The middle page is updated synchronously. The side pages are updated only after this
     * returns, so a caller reading pages 0 or 2 right away sees their old dates. context must be
     * an Activity, or the cast inside the thread throws.
     */
    public void setDate(Calendar date){
        applyRange(date.getTime());

        pages[1].setDate(current);

        // The side pages are updated afterwards on the UI thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pages[0].setDate(previous);
                        pages[2].setDate(next);
                    }
                });
            }
        });
        thread.start();

    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    /**
     * The middle page is asked first, so a date visible on several pages resolves to the centre. A
     * non-null result from markSelectedDate counts as a hit, and -1 means no page holds the date.
     * store is null until setStore has been called.
     */
    public int findPosition(Calendar date){

        if(pages[1].markSelectedDate(date, store) != null){
            return 1;

        } else if(pages[2].markSelectedDate(date, store) != null){
            return 2;

        } else if(pages[0].markSelectedDate(date, store) != null){
            return 0;

        } else{
            return -1;
        }
    }

    /**
     * The data is kept for later findPosition calls. The middle page receives it at once and the
     * side pages on the UI thread, as in setDate.
     */
    public void setStore(final AgendaData data){
        store = data;

        if(pages[1] != null){
            pages[1].setEventDatas(data);
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(pages[0] != null) {
                            pages[0].setEventDatas(data);
                        }

                        if(pages[2] != null) {
                            pages[2].setEventDatas(data);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * The visible middle page refreshes first, then the two side pages.
     */
    public void refresh(){
        if(pages[1] != null){
            pages[1].refresh();
        }

        if(pages[0] != null){
            pages[0].refresh();
        }

        if(pages[2] != null){
            pages[2].refresh();
        }
    }
}
