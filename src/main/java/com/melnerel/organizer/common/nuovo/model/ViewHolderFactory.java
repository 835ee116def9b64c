/*
 * Builds RecyclerView view holders and layout hints for the calendar screens, chosen by an integer
 * mode fixed in the constructor. resolveViewType maps an adapter position, and in mode 3 the item
 * object, to a view type. createViewHolder or createDateViewHolder then turns that type into a
 * holder inflated from its layout. Each holder that takes a callback gets the same RequestChain,
 * created here around the constructor's callback, whose parent can later be set through
 * setListener(RequestChain). getColumnCount gives the grid width for the same mode.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnerel.organizer.common.data.BasicCalendar;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.calendar.cells.BirthdayViewHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.CalendarCellHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.EventViewHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.HolidayViewHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.ItemViewHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.MonthEventsCell;
import com.melnerel.organizer.common.nuovo.calendar.cells.MonthHeaderCell;
import com.melnerel.organizer.common.nuovo.calendar.cells.MonthViewHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.NoteCardCell;
import com.melnerel.organizer.common.nuovo.calendar.cells.OneDayEventsViewHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.OneDayHeaderViewHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.ThreeDaysEventsViewHolder;
import com.melnerel.organizer.common.nuovo.calendar.cells.ThreeDaysHeaderViewHolder;
import com.melnerel.social.share.ShareParams;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewHolderFactory implements NotesModel{
    public ViewHolderFactory(Context context, int mode, RequestChain callback) {
        this.context = context;
        this.mode = mode;

        // The given chain is wrapped rather than stored, so later setListener calls act on the
        // same object that holders created earlier already received.
        this.callback = new RequestChain(callback);
    }

    /**
     * Creates holders for list items (events, notes, holidays, birthdays) and returns null for any
     * other type. The EventViewHolder branch casts the context to Activity, so that type needs an
     * Activity context.
     */
    public ItemViewHolder createViewHolder(int viewType, ViewGroup parent) {
        if (viewType == EventViewHolder.getViewType()) {
            return new EventViewHolder((Activity) context, inflateView(parent, EventViewHolder.getLayoutId()), callback);
        } else if (viewType == NoteCardCell.getViewType()) {
            return new NoteCardCell(inflateView(parent, NoteCardCell.getLayoutId()), callback);
        } else if (viewType == HolidayViewHolder.getViewType()) {
            return new HolidayViewHolder(inflateView(parent, HolidayViewHolder.getLayoutId()), callback);
        }else if (BirthdayViewHolder.getViewType() == viewType){
            return new BirthdayViewHolder(context,inflateView(parent, BirthdayViewHolder.getLayoutId()), callback);
        }
        return null;
    }

    /**
     * Creates holders for calendar grid cells. Only MonthViewHolder receives the selected dates.
     * OneDayHeaderViewHolder gets the CalendarListener set at the time it is built, so
     * setListener(CalendarListener) has to come first. Unknown types log and return null.
     */
    public CalendarCellHolder createDateViewHolder(int viewType, ViewGroup parent, Calendar calendar, List<Date> selection) {
        CalendarCellHolder viewHolder;
        if (MonthHeaderCell.getViewType() == viewType) {
            viewHolder = new MonthHeaderCell(inflateView(parent, MonthHeaderCell.getLayoutId()));
        } else if (MonthEventsCell.getViewType() == viewType) {
            viewHolder = new MonthEventsCell(context, inflateView(parent, MonthEventsCell.getLayoutId()),calendar, callback);

        } else if (MonthViewHolder.getViewType() == viewType) {
            viewHolder = new MonthViewHolder(context, inflateView(parent, MonthViewHolder.getLayoutId()),calendar, callback, selection);
        } else if (ThreeDaysHeaderViewHolder.getViewType() == viewType) {
            viewHolder = new ThreeDaysHeaderViewHolder(inflateView(parent, ThreeDaysHeaderViewHolder.getLayoutId()));
        } else if (ThreeDaysEventsViewHolder.getViewType() == viewType) {
            viewHolder = new ThreeDaysEventsViewHolder(context, inflateView(parent, ThreeDaysEventsViewHolder.getLayoutId()));
        } else if (OneDayHeaderViewHolder.getViewType() == viewType) {
            viewHolder = new OneDayHeaderViewHolder(inflateView(parent, OneDayHeaderViewHolder.getLayoutId()), listener);
        } else if (OneDayEventsViewHolder.getViewType() == viewType) {
            viewHolder = new OneDayEventsViewHolder(context, inflateView(parent, OneDayEventsViewHolder.getLayoutId()), calendar,callback);
        } else {
            Logger.debug("ViewHolderFabrica", "ERROR wrong view type!!!");
            return null;
        }

        return viewHolder;
    }

    /**
     * attachToRoot is false so the parent supplies layout params while the RecyclerView attaches
     * the view itself later.
     */
    private View inflateView(ViewGroup parent, int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layoutId, parent, false);
    }


    /**
     * Passes no item, so in mode 3 this always yields the event cell type.
     */
    public int getViewType(int position) {
        return resolveViewType(position, null);
    }

    /**
     * Example: in mode 0, a position that is neither a month header nor a day cell is then tested
     * as a three-day header and a wide span, and if neither matches it gets the one-day events
     * type. Mode 3 picks by item class: ShareParams gives a birthday cell, BasicCalendar a holiday
     * cell, anything else including null an event cell. Unknown modes log and return -1.
     */
    public int resolveViewType(int position, Object data) {
        int mViewType;
        // modes 0 and 1 fall through to the next mode when no cell type matches the position
        switch (mode) {
            case 0:
                if (MonthHeaderCell.isHeaderPosition(position)) {
                    mViewType = MonthHeaderCell.getViewType();
                    break;
                }
                if (MonthEventsCell.isDayCell(position)) {
                    mViewType = MonthEventsCell.getViewType();
                    break;
                }
            case 1:
                if (ThreeDaysHeaderViewHolder.isCompactLayout(position)) {
                    mViewType = ThreeDaysHeaderViewHolder.getViewType();
                    break;
                }
                if (ThreeDaysEventsViewHolder.isWideSpan(position)) {
                    mViewType = ThreeDaysEventsViewHolder.getViewType();
                    break;
                }
            case 2:
                mViewType = OneDayEventsViewHolder.getViewType();
                break;
            case 3:
                if (data instanceof ShareParams){
                    mViewType = BirthdayViewHolder.getViewType();
                }else if (data instanceof BasicCalendar){
                    mViewType = HolidayViewHolder.getViewType();
                }else mViewType = EventViewHolder.getViewType();
                break;
            case 4:
                mViewType = OneDayHeaderViewHolder.getViewType();
                break;
            case 5:
                mViewType = NoteCardCell.getViewType();
                break;
            default:
                Logger.debug("ViewHolderFabrica", " ERROR getViewType");
                mViewType = -1;
                break;
        }
        return mViewType;
    }

    /**
     * Seven columns for modes 0 and 4, three for mode 1, and one for every other mode.
     */
    public int getColumnCount() {
        int mColumnCount = 7;
        switch (mode) {
            case 0:
            case 4:
                break;
            case 1:
                mColumnCount = 3;
                break;
            default:
                Logger.debug("ViewHolderFabrica", " default getColumnCount");
                mColumnCount = 1;
                break;
        }
        return mColumnCount;
    }


    /**
     * The switch has only a default branch, so the result is false for every mode.
     */
    public boolean hasHeader() {
        boolean header = false;
        switch (mode) {
            default:
                break;
        }
        return header;
    }



    /**
     * As with hasHeader, only the default branch exists, so null is returned for every mode.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {

        GridLayoutManager.SpanSizeLookup spanSizeLookup = null;
        switch (mode) {
            default:
                break;
        }
        return spanSizeLookup;
    }

    /**
     * Only OneDayHeaderViewHolder instances created after this call receive the new listener;
     * earlier holders keep the one they were given.
     */
    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    private Context context;
    private int mode;
    private CalendarListener listener;
    private RequestChain callback;

    /**
     * A null chain is ignored and the current parent stays.
     */
    @Override
    public void setListener(RequestChain callback) {
        if (callback != null) {
            this.callback.setParent(callback);
        }
    }
}
