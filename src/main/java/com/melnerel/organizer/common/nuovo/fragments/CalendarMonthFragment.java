/*
 * Shows one calendar page in a RecyclerView grid: a month, a three-day strip or a single day,
 * depending on mode. onCreate reads index, mode and date from the arguments. onViewCreated finds
 * the views and calls setDate, which builds gridDates for the mode, rebuilds the adapter, layout
 * manager and decorations, and hands the dates to the adapter. Agenda data comes in through
 * handleEvents and is cut down to the page's startDate..endDate range. refresh then ends loading
 * and rebinds the adapter. The loading flag and the progress bar are kept in step by setLoading.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.CalendarEventsAdapter;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.DividerDecoration;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.model.SimpleDividerDecoration;
import com.melnerel.organizer.common.nuovo.model.ViewHolderFactory;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarMonthFragment extends Fragment implements NotesModel {
    /**
     * Position from the "index" argument. It is copied into the adapter's fillCount on every
     * rebuild and appears in logs and toString.
     */
    public int index;
    private CalendarEventsAdapter adapter;
    private GridLayoutManager layoutManager;
    private DividerDecoration eventsProvider;
    private SimpleDividerDecoration dayEventsProvider;
    /**
     * Used in month mode only: the consecutive Monday-to-Sunday dates that cover the month, from
     * which gridDates is built.
     */
    private List<Date> days;
    /**
     * Dates handed to the adapter. The fill methods rebuild this list in place for the current
     * mode, and its first and last entries become startDate and endDate.
     */
    private List<Date> gridDates;
    /**
     * Bounds used to trim incoming AgendaData to what this page shows. Both are null when
     * gridDates is empty.
     */
    private Date startDate, endDate;
    private RequestChain selection;
    private ViewHolderFactory modeHelper;
    /**
     * Mode 0 fills a month grid, 1 a three-day grid and 2 a single day. Modes 0 and 1 share one
     * decoration. onCreate overwrites this value with the "mode" argument.
     */
    private int mode = 1;
    private RecyclerView recyclerView;
    private int year, month;
    private Calendar date;
    /**
     * Position supplied by the pager. This class only stores it and prints it in toString.
     */
    private int adPos;
    /**
     * The AgendaData last accepted, already trimmed to startDate..endDate, which refresh pushes
     * into the adapter.
     */
    private AgendaData event;
    private ProgressBar progressView;
    /**
     * Set at creation and on a date or mode change, and cleared when data is applied. Type 11 data
     * is accepted only while it is set.
     */
    private boolean loading;

    /**
     * Requires setDate to have built the adapter, because adapter is dereferenced without a check.
     */
    public void refresh() {
        setLoading(false);
        adapter.setEvents(event);
        adapter.notifyDataSetChanged();
    }

    /**
     * Year and month take effect on the next setupAdapter. The selection reaches a
     * ViewHolderFactory at once only if one already exists; otherwise setupAdapter passes it when
     * it creates the factory.
     */
    public void initArguments(int year, int month, RequestChain selection) {
        this.selection = selection;
        if (modeHelper != null) modeHelper.setListener(selection);
        this.year = year;
        this.month = month;
    }

    /**
     * Falls back to the application context when the fragment is not attached to an activity.
     */
    private Context getSafeContext() {
        return getActivity() != null ? getActivity() : OrganizerApp.getContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Each call builds a new holder factory, adapter and grid layout manager from the current
     * mode, year, month, date and gridDates, replacing the previous ones. The span size lookup is
     * installed only when the factory reports a header; otherwise every cell spans one column.
     */
    private void setupAdapter() {
        modeHelper = new ViewHolderFactory(getSafeContext(), mode, selection);
        Logger.debug("FragmentCalendarMonth", "new adapter date = " + date.getTime().toString());
        adapter = new CalendarEventsAdapter(year, month, modeHelper, date, gridDates);
        adapter.fillCount = index;

        layoutManager = new GridLayoutManager(getActivity(), adapter.getColumnCount(), LinearLayoutManager.VERTICAL, false);
        if (modeHelper.hasHeader())
            layoutManager.setSpanSizeLookup(modeHelper.getSpanSizeLookup());

        // Decorations are created only once, with the column count at that moment. Attaching them
        // needs recyclerView to be known already; the lookup below only affects the layout manager
        // and adapter.
        createModels();
        attachModelsToView();

        adapter.fillCount = index;
        if (recyclerView == null && getView() != null)
            recyclerView = (RecyclerView) getView().findViewById(AppResources.IdRes.weekdays);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    private void createModels() {
        if (eventsProvider == null)
            eventsProvider = new DividerDecoration(
                    getSafeContext(),
                    OperHelper.getInstance().dpToPx(1, getSafeContext()), adapter.getColumnCount(), true);
        if (dayEventsProvider == null)
            dayEventsProvider = new SimpleDividerDecoration(
                    getSafeContext(),
                    OperHelper.getInstance().dpToPx(1, getSafeContext()),
                    adapter.getColumnCount());
    }

    /**
     * Both decorations are removed before one is added, so repeated calls and mode switches never
     * stack duplicates. Mode values other than 0, 1 and 2 leave the decorations unchanged.
     */
    private void attachModelsToView() {
        if (recyclerView != null)
            switch (mode) {
                case 2:
                    recyclerView.removeItemDecoration(eventsProvider);
                    recyclerView.removeItemDecoration(dayEventsProvider);
                    recyclerView.addItemDecoration(dayEventsProvider);
                    break;
                case 0:
                case 1:
                    recyclerView.removeItemDecoration(dayEventsProvider);
                    recyclerView.removeItemDecoration(eventsProvider);
                    recyclerView.addItemDecoration(eventsProvider);
                    break;
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, since getArguments is dereferenced. A missing "mode" reads as
        // 0, which means month.
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        mode = bundle.getInt("mode");
        date = (Calendar) bundle.getSerializable("date");
        // The progress bar has not been looked up yet, so only the flag changes here. The bar
        // shows once setDate runs from onViewCreated.
        setLoading(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Passing null keeps any selection already given through initArguments or setListener.
        setSelection(null);
        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes.weekdays);
        progressView = (ProgressBar) view.findViewById(AppResources.IdRes.progress_loading);

        // The views are looked up first so that setDate can attach the decorations and the adapter
        // to the list.
        if (date != null)
            setDate(date, mode, false);

        // For the month that contains today, a range EventsHelper already holds is applied at once
        // rather than waiting for handleEvents.
        if (OperHelper.getInstance().isSameMonth(date, Calendar.getInstance())) {
            AgendaData data = EventsHelper.getInstance(getActivity())
                    .findRangeForDate(date.getTime());
            if (data != null) {
                Logger.debug("FragmentCalendarMonth", "setPrerequest events");
                handleEvents(data);
            }
        }
    }

    /**
     * Records the pager position, then rebuilds the page exactly as setDate does.
     */
    public void setDateWithAdPos(Calendar date, int mode, boolean fromPager, int adPos) {
        this.adPos = adPos;
        setDate(date, mode, fromPager);
    }

    /**
     * Raises loading only when the mode differs or the date is new or different, so repeating a
     * call with the same values does not show the progress bar again. The stored date is a fresh
     * Calendar set to the cleared time, then gridDates is refilled and the adapter rebuilt.
     */
    public void setDate(Calendar date, int mode, boolean fromPager) {
        updateScreenHeight();

        if (this.mode != mode || this.date == null || !this.date.equals(date))
            setLoading(true);

        setMode(mode);
        // A new Calendar is created so the fragment never holds a reference to the caller's
        // instance.
        this.date = null;
        this.date = Calendar.getInstance();
        date = OperHelper.getInstance().clearTime(date);
        this.date.setTime(date.getTime());
        fillDates(this.date);

        setupAdapter();
        // Only the pager path posts the adapter update to the UI thread. All other callers update
        // it synchronously.
        if (fromPager && getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateDates(CalendarMonthFragment.this.date, gridDates);
                }
            });
        else {
            Logger.debug("FragmentCalendarMonth", "setFragment dates");
            adapter.updateDates(CalendarMonthFragment.this.date, gridDates);
        }
    }

    /**
     * Shows loading only on an actual change of mode.
     */
    private void setMode(int mode) {
        if (this.mode != mode)
            setLoading(true);

        this.mode = mode;
    }

    /**
     * Saves the view's measured height as the minimum month-page height only while no positive
     * value is stored. Once a positive height is saved it is never replaced here, and an
     * unmeasured view (height 0) stores nothing.
     */
    private void updateScreenHeight() {
        if (PrefsHolder.getInstance().getMinHeightMonthFragment() <= 0)
            if (getView() != null &&
                    getView().getMeasuredHeight() > PrefsHolder.getInstance().getMinHeightMonthFragment())
                PrefsHolder.getInstance().setMinHeightMonthFragment(getView().getMeasuredHeight());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.n_fragment_calendar_month, container, false);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to a Monday-first index from 1 to 7. MONDAY (2) gives 1 and
     * SATURDAY (7) gives 6, while SUNDAY (1) takes the else branch and gives Calendar.SATURDAY,
     * which is 7.
     */
    private int weekdayIndexOf(int day) {
        return day > Calendar.SUNDAY ? day - 1 : Calendar.SATURDAY;
    }

    /**
     * A mode other than 0, 1 or 2 leaves gridDates as it was, so the bounds then come from the
     * previous fill.
     */
    private void fillDates(Calendar date) {
        switch (mode) {
            case 2:
                fillSingleDate(date);
                break;
            case 0:
                fillMonthDates(date);
                break;
            case 1:
                fillWeekDates(date);
                break;
        }

        if (gridDates != null && !gridDates.isEmpty()) {
            startDate = gridDates.get(0);
            endDate = gridDates.get(gridDates.size() - 1);
        } else
            startDate = endDate = null;
    }

    /**
     * gridDates holds only the date at midnight, so startDate and endDate are the same day.
     */
    private void fillSingleDate(Calendar date) {
        if (gridDates == null)
            gridDates = new ArrayList<>();
        else
            gridDates.clear();

        Calendar cleared = OperHelper.getInstance().clearTime(date);
        gridDates.add(cleared.getTime());
    }

    /**
     * Produces six entries: the day before, the day itself and the day after, then the same three
     * again. For example, the 10th gives 9, 10, 11, 9, 10, 11, and endDate becomes the 11th.
     */
    private void fillWeekDates(Calendar date) {
        if (gridDates == null)
            gridDates = new ArrayList<>();
        else
            gridDates.clear();

        Calendar cleared = OperHelper.getInstance().clearTime(date);
        Calendar.getInstance().setTime(cleared.getTime());
        int columns = 6;
        int rows = 6;

        Calendar[][] grid = new Calendar[rows][columns];
        grid[0][0] = Calendar.getInstance();
        grid[0][0].setTime(cleared.getTime());
        grid[0][0].add(Calendar.DATE, -1);

        gridDates.add(grid[0][0].getTime());

        for (int i = 1; i < grid[0].length; i++) {
            if (i < 3) {
                grid[0][i] = Calendar.getInstance();
                grid[0][i].setTime(grid[0][i - 1].getTime());
                grid[0][i].add(Calendar.DATE, 1);

                gridDates.add(grid[0][i].getTime());
            } else {
                // For i of 3, 4 and 5 this gives row 1 and columns 0, 1 and 2, so each copies the
                // matching cell of row 0.
                int row = i / 3;
                int col = i % 3;

                if (row == 1) { //second time
                    grid[row][col] = Calendar.getInstance();
                    grid[row][col].setTime(grid[0][col].getTime());
                } else { // other times
                    grid[row][col] = Calendar.getInstance();
                    grid[row][col].setTime(grid[row - 1][col].getTime());
                    grid[row][col].add(Calendar.HOUR, 6);
                }

                gridDates.add(grid[row][col].getTime());
            }
        }
    }

    /**
     * Builds whole Monday-to-Sunday weeks around the month, then places the first week's seven
     * dates ahead of them in gridDates. gridDates is therefore always seven entries longer than
     * days.
     */
    private void fillMonthDates(Calendar date) {
        if (days == null)
            days = new ArrayList<>();
        else
            days.clear();

        if (gridDates == null)
            gridDates = new ArrayList<>();
        else
            gridDates.clear();

        Calendar startCallendar = Calendar.getInstance();
        startCallendar.setTime(date.getTime());
        startCallendar.set(Calendar.DAY_OF_MONTH, 1);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(date.getTime());
        endCalendar.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DATE));

        // Steps back to the Monday on or before the 1st. For example, a 1st on a Wednesday has
        // index 3, so the calendar moves back two days.
        startCallendar.add(Calendar.DAY_OF_MONTH, -(weekdayIndexOf(startCallendar.get(Calendar.DAY_OF_WEEK)) - 1));
        boolean after;
        boolean equal;
        int fails = 0;
        // Adds one day per pass and stops after adding the first Sunday on or after the month's
        // last day, with fails capping the list at 57 dates. Example: a 30-day month starting on a
        // Wednesday gives 2 earlier days, 30 month days ending on a Thursday and 3 more days to
        // Sunday. That is 35 days, or five weeks, and gridDates receives 42 entries.
        do {
            after = startCallendar.after(endCalendar);
            equal = startCallendar.equals(endCalendar);
            days.add(startCallendar.getTime());
            if ((equal || after) && startCallendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                break;

            startCallendar.add(Calendar.DAY_OF_MONTH, 1);
            fails++;
        } while (fails <= 56);

        // days always holds at least 28 dates here, so reading the first seven stays in range.
        for (int i = 0; i < 7; i++)
            gridDates.add(days.get(i));
        for (Date d : days)
            gridDates.add(d);
    }

    public Calendar getDate() {
        return date;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    private void setSelection(RequestChain selection) {
        if (selection != null)
            this.selection = selection;
    }

    /**
     * agendaData must not be null, since getMidpoint is called on it. Data is accepted only when
     * its midpoint falls in this page's month. Type 11 is applied only while the page is still
     * loading, so it never replaces events already shown; every other type is always applied.
     */
    public void handleEvents(AgendaData agendaData) {
        if (OperHelper.getInstance().isSameMonth(date, agendaData.getMidpoint())) {
            Logger.debug("FragmentCalendarMonth", "^^^^^^^^^^^^^^^");
            switch (agendaData.getType()) {
                case 11:
                    if (isLoading()) {
                        applyEvent(agendaData);
                    }
                    break;
                default:
                    applyEvent(agendaData);
                    break;
            }
        }
    }

    /**
     * Trims the data to startDate..endDate so the adapter receives only the visible range; a null
     * argument stores null. In both cases refresh ends loading and redraws.
     */
    private void applyEvent(AgendaData agendaData) {
        if (agendaData != null)
            event = agendaData.copyRange(startDate, endDate);
        else
            event = agendaData;
        refresh();
    }

    @Override
    public String toString() {
        // date must be set, since it is formatted without a check.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        return "ind = " + index +
                " adPos = " + adPos +
                " date = " + format.format(date.getTime()) +
                " mode = " + mode;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    /**
     * A null selection is ignored, but the stored one is still sent again. modeHelper is
     * dereferenced, so setupAdapter must have run first.
     */
    @Override
    public void setListener(RequestChain selection) {
        setSelection(selection);
        modeHelper.setListener(this.selection);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("FragmentCalendarMonth", index + ") onDetach " + hashCode());

        // Clear Fragment's internal field "mChildFragmentManager" via reflection
        try {
            // If the field is missing or access is refused, detaching fails with a
            // RuntimeException instead of continuing.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only rebinds the current adapter. The adapter and its data are kept.
     */
    public void releaseAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Both progress helpers do nothing until onViewCreated has found the bar. They log date, so
     * date must be set by then.
     */
    private void showProgress() {
        if (progressView != null) {
            Logger.debug("FragmentCalendarMonth", date.getTime() + " showProgressLoading");
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressView != null) {
            Logger.debug("FragmentCalendarMonth", date.getTime() + " hideProgressLoading");
            progressView.setVisibility(View.GONE);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Every change to the loading state goes through here, so the flag and the bar's visibility
     * always match.
     */
    private void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading)
            showProgress();
        else
            hideProgress();
    }
}
