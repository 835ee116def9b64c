/*
 * Shows one month as a seven-column grid of days in a RecyclerView and hands the selected
 * timestamps, repeat type and day-tap listener to SelectDateAdapter. fillDays builds the date list
 * from the Monday on or before the 1st to the Sunday on or after the last day, with the first week
 * repeated in front as a header row. setMonth rebuilds that list and creates a fresh adapter.
 * setSelection, setListener and setSelectedPosition store their values in fields so that each new
 * adapter picks them up, and they also push the values to the current adapter when one exists.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.SelectDateAdapter;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDateFragment extends Fragment implements NotesModel {

    private RecyclerView recyclerView;

    private int dateType;
    private Calendar month;

    private SelectDateAdapter adapter;
    private GridLayoutManager layoutManager;

    private long[] selectedDateMillis;

    private List<Date> days;
    private List<Date> gridDates;
    /**
     * Copied into adapter.adapterId each time an adapter is created; it stays at -10 until
     * setSelectedPosition is called.
     */
    public int selectedPosition = -10;
    private RequestChain listener;
    private Handler handler;
    private int handlerArg;


    // reads the month, selected dates and date type from the arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are required: "date" is the month to show, "selected_date" is optional, and a
        // missing "type_dates" reads as 0.
        month = (Calendar) args.getSerializable("date");

        if( args.getLongArray("selected_date") != null ) {
            selectedDateMillis = args.getLongArray("selected_date");
        }
        dateType = args.getInt("type_dates");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(AppResources.LayoutRes.n_fragment_select_date, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(AppResources.IdRes.calendar);

        fillDays(month);

        if( month != null) {
            setMonth(month, false);
        }

        return rootView;
    }

    /**
     * Clears and refills both lists in place, so an adapter already holding these list references
     * sees the new month.
     */
    private void fillDays(Calendar calendar){

        if( days == null ){
            days = new ArrayList<>();
        }else{
            days.clear();
        }

        if( gridDates == null ){
            gridDates = new ArrayList<>();
        }else{
            gridDates.clear();
        }


        Calendar monthBeginningCell = Calendar.getInstance();
        monthBeginningCell.setTime(calendar.getTime());
        monthBeginningCell.set(Calendar.DAY_OF_MONTH, 1);

        Calendar maxDate = Calendar.getInstance();
        maxDate.setTime(calendar.getTime());
        maxDate.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // move calendar backwards to the beginning of the week
        monthBeginningCell.add(Calendar.DAY_OF_MONTH, -(toWeekdayIndex(monthBeginningCell.get(Calendar.DAY_OF_WEEK)) -1) );

        // Example: for a month whose 1st is a Wednesday (DAY_OF_WEEK 4), toWeekdayIndex returns 3,
        // so the cell moves back two days and the grid starts on the Monday before.
        int counter = 0;
        // Adds one day per pass and stops after adding a Sunday that falls on or after the month's
        // last day. A 30-day month starting on a Monday gives 35 entries, which is five rows. The
        // counter check caps the list at 57 entries.
        while(true){
            counter++;
            days.add(monthBeginningCell.getTime());
            if( (monthBeginningCell.after(maxDate) || monthBeginningCell.equals(maxDate)) && monthBeginningCell.get(Calendar.DAY_OF_WEEK) == 1 ){
                break;
            }

            if( counter > 56){
                break;
            }

            monthBeginningCell.add(Calendar.DAY_OF_MONTH, 1);
        }

        // the first week is added twice: once for the header row, once as dates
        for(int i=0; i<7; i++){
            gridDates.add(days.get(i));
        }

        for(Date entry: days){
            gridDates.add(entry);
        }

    }

    /**
     * Maps Calendar's Sunday-first numbering to Monday-first: Monday (2) becomes 1, Saturday (7)
     * becomes 6 and Sunday (1) becomes 7.
     */
    private int toWeekdayIndex(int calendarWeekday){
        int adaptedWeekday;

        if( calendarWeekday > 1 ){
            adaptedWeekday = calendarWeekday -1;
        }else{
            adaptedWeekday = 7;
        }

        return adaptedWeekday;
    }

    /**
     * Copies the instant into the fragment's own month, rebuilds gridDates and replaces the
     * adapter. It then hands the adapter its data either directly or, when needRefresh is set and
     * the fragment has an activity, on the UI thread.
     */
    public void setMonth(Calendar calendar, boolean needRefresh){
        if( month == null ){
            month = Calendar.getInstance();
        }

        month.setTime(calendar.getTime());

        fillDays(this.month);

        Logger.debug("FragmentSelectDate", ") fragment set month = " + month.getTime());
        setupAdapter();

        // With a refresh, a background thread posts setData and the following adapter call
        // through runOnUiThread.
        if( needRefresh && getActivity() != null ) {
            // Captured after the null check and before the thread starts, so the posted work does
            // not call getActivity() again.
            final FragmentActivity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setData(month, gridDates, selectedDateMillis, dateType);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }).start();
        }else{

            Logger.debug("FragmentSelectDate", "set calendar listWeek = "+( gridDates != null ? gridDates.size() : "null"));

            adapter.setData(month, gridDates, selectedDateMillis, dateType);

            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Creates a fresh adapter on each call; the listener and selected position come from fields,
     * so values set before the view existed still apply.
     */
    private void setupAdapter(){
        adapter = new SelectDateAdapter(getActivity(), month, gridDates, selectedDateMillis, dateType);
        adapter.setListener(listener);
        if( handler != null ){
            adapter.setHandler(handler, handlerArg);
        }


        // Seven columns give one week per row, matching the seven-day header week that fillDays
        // puts in front.
        layoutManager = new GridLayoutManager(getActivity(), 7);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.adapterId = selectedPosition;

    }

    public Calendar getMonth(){
        return month;
    }

    /**
     * The selection is stored as well as pushed, so the next setMonth call or view creation uses
     * it too.
     */
    public void setSelection( long[] selectedDateMillis, int dateType){
        this.selectedDateMillis = selectedDateMillis;
        this.dateType = dateType;
        if( adapter != null) {
            adapter.setSelectedDates(this.selectedDateMillis, dateType);
        }
    }

    @Override
    public void setListener(RequestChain requestHandler) {
        this.listener = requestHandler;
        if( adapter != null ){
            adapter.setListener(requestHandler);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if( adapter != null ){
            adapter.adapterId = selectedPosition;
        }
    }

}
