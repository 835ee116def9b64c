/*
 * Lets the user pick a set of calendar dates, and optionally a monthly or yearly repeat, on a
 * three-page swipeable month pager. The chosen dates are kept as millisecond timestamps in
 * selectedDates. They are seeded from the event's comma-separated custom dates, and
 * getSelectedDates writes them back in the same format. A tap on a day arrives through the
 * RequestChain as request code 5 with a "date" Calendar; the fragment then updates its header,
 * toggles that timestamp, pushes the new array and repeat type to MonthPagerAdapter and forwards
 * code 5 to its parent. Swipes shift the adapter's months by one and snap back to the middle page,
 * so paging can continue in both directions.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.MonthPagerAdapter;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.oper.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class PagerSelectDateFragment extends Fragment
                                    implements NotesModel {

    private View rootView;

    private ViewPager calendarPager;
    private TextView yearView;
    private TextView dateText;
    private TextView titleView;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private TextView everyMonthView;
    private TextView everyYearView;
    private String[] daysOfWeekShort;
    private String[] monthNames;

    private MonthPagerAdapter pagerAdapter;

    private Calendar currentMonth;
    private ArrayList<Long> selectedDates;

    private Calendar today = Calendar.getInstance();

    private RequestChain requests;
    /**
     * Shared by all instances, and each newInstance call overwrites it. setupPager uses it as the
     * fallback parent chain when the instance field is null, which is the case when the framework
     * re-creates the fragment from its arguments bundle alone.
     */
    private static RequestChain parentRequests;
    // parent chain passed to this fragment's own newInstance call
    private RequestChain instanceParentRequests;
    // 2 repeats every month, 3 every year, 0 neither
    private int selectionType;

    /**
     * Stores the month to show under "date" and, when given, the event under "event"; onCreate
     * reads both back. The parent chain is kept both per instance and in the static field, because
     * only the bundle survives a re-creation by the framework.
     */
    public static PagerSelectDateFragment newInstance(Calendar calendar, Event event, RequestChain parentWrapper) {
        parentRequests = parentWrapper;
        PagerSelectDateFragment fragment = new PagerSelectDateFragment();
        fragment.instanceParentRequests = parentWrapper;
        Bundle arguments = new Bundle();
        arguments.putSerializable("date", calendar);
        if( event != null){
            arguments.putParcelable("event", event);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    // reads the event's custom dates and repeat type from the arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if( args != null) {
            currentMonth = (Calendar) args.getSerializable("date");
            Event event = (Event) args.getParcelable("event");
            if( event != null){
                String customeDatesString = event.getCustomDates();
                if( customeDatesString != null && !customeDatesString.isEmpty()){
                    // Stays null when the event has no custom dates; toLongArray accepts a null
                    // list and toggleDate creates the list on first use.
                    selectedDates = parseDates(customeDatesString);
                }

                // The event's interval is taken directly as the repeat type, so it is read with
                // the same 0, 2 and 3 codes as the every-month and every-year toggles.
                selectionType = event.getInterval();

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(AppResources.LayoutRes.n_fragment_pager_select_date, container, false);

        bindViews(rootView);

        today = Calendar.getInstance();

        // Forced because getView() is still null until onCreateView returns, so there is nothing
        // to rebind from; the views were already bound from rootView just above.
        updateSelectionColors(true);
        setupPager();

        return rootView;
    }

    /**
     * Paints each repeat label black when its type is active and grey otherwise. Without force and
     * with unbound views, it first tries to bind them from getView(); if that is still null, both
     * labels are left unchanged.
     */
    private void updateSelectionColors(boolean force){

        if( everyMonthView == null && !force){
            bindViews(null);
        }

        if( everyMonthView != null){
            if( selectionType == 2 ) {
                everyMonthView.setTextColor(Color.BLACK);
            }else{
                everyMonthView.setTextColor( getResources().getColor(AppResources.ColorRes.greycolor4));
            }
        }

        if( everyYearView != null){
            if( selectionType == 3 ){
                everyYearView.setTextColor(Color.BLACK);
            }else{
                everyYearView.setTextColor(getResources().getColor(AppResources.ColorRes.greycolor4));
            }
        }
    }

    private void bindViews(View root) {
        if( root == null){
            root = getView();
        }
        if( root != null) {
            calendarPager = (ViewPager) root.findViewById(AppResources.IdRes.view_pager_calendar);

            yearView = (TextView) root.findViewById(AppResources.IdRes.year_view);
            dateText = (TextView) root.findViewById(AppResources.IdRes.date_string);
            titleView = (TextView) root.findViewById(AppResources.IdRes.title);
            arrowLeft = (ImageView) root.findViewById(AppResources.IdRes.arrow_left);
            arrowRight = (ImageView) root.findViewById(AppResources.IdRes.arrow_right);

            everyMonthView = (TextView) root.findViewById(AppResources.IdRes.every_month);
            everyYearView = (TextView) root.findViewById(AppResources.IdRes.every_year);

            everyMonthView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping every month while it is active clears the repeat (2 to 0), and
                    // tapping it while every year is active switches straight to monthly (3 to 2),
                    // so at most one repeat type is on.
                    selectionType = selectionType == 2 ? 0 : 2 ;
                    applySelection(selectedDates, selectionType);
                }
            });

            everyYearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionType = selectionType == 3 ? 0 : 3;
                    applySelection(selectedDates, selectionType);
                }
            });

            arrowLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page 0 holds the previous month; once the scroll settles, the listener in
                    // setupPager shifts the months and recenters on page 1.
                    calendarPager.setCurrentItem(0, true);
                }
            });
            arrowRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendarPager.setCurrentItem(2, true);
                }
            });

            // updateHeader indexes these arrays with Calendar.DAY_OF_WEEK minus one and with the
            // zero-based Calendar.MONTH.
            daysOfWeekShort = OrganizerApp.getContext().getResources().getStringArray(AppResources.ArrayRes.days_of_week_small);
            monthNames = OrganizerApp.getContext().getResources().getStringArray(AppResources.ArrayRes.months);
        }
    }


    private void setupPager(){
        Point display = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(display);


        // The adapter receives the current selection at creation; a null array stands for no
        // selected dates.
        pagerAdapter = new MonthPagerAdapter(getChildFragmentManager(), getActivity(), currentMonth, toLongArray(selectedDates), selectionType );
        // Must run before setListener is called on the adapter, so that requests is non-null.
        // instanceParentRequests is preferred, and the static field covers a fragment that was
        // re-created without it.
        initRequests(instanceParentRequests != null ? instanceParentRequests : parentRequests);
        pagerAdapter.setListener(requests);

        calendarPager.setAdapter(pagerAdapter);
        // A limit of two keeps the previous-month and next-month pages attached on either side of
        // the middle page.
        calendarPager.setOffscreenPageLimit(2);
        // Page 1 is the displayed month, and pages 0 and 2 are the months on either side of it.
        calendarPager.setCurrentItem(1, false);

        calendarPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // scroll state changed: once idle, shift the months and recenter on the middle page
            @Override
            public void onPageScrollStateChanged(int state) {

                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int incrementer = 0;

                    // Example: after a swipe to the right neighbour, the pager rests on item 2.
                    // Then incrementer is 1, the adapter moves every month forward by one, and the
                    // pager jumps back to item 1 without animation, ready for the next swipe in
                    // either direction.
                    if( calendarPager.getCurrentItem() == 1){
                        incrementer = 0;
                    }else if( calendarPager.getCurrentItem() <= 0){
                        incrementer = -1;
                    }else if( calendarPager.getCurrentItem() >= 2){
                        incrementer = 1;
                    }

                    if( incrementer != 0) {
                        pagerAdapter.shiftBy(incrementer);
                        Logger.debug("FragmentPagerSelectDate", "setItem ");
                        calendarPager.setCurrentItem(1, false);
                    }

                    // Runs on every idle state, including a settle back onto page 1 after an
                    // aborted swipe.
                    refreshTitle();
                }
            }
        });


        refreshTitle();
    }

    private void updateHeader(Calendar calendar){
        if( calendar != null ) {
            yearView.setText("" + calendar.get(Calendar.YEAR));
            // Example: a Wednesday, March 5 has DAY_OF_WEEK 4 and MONTH 2, so the text is
            // daysOfWeekShort[3] + ", " + monthNames[2] + " 5".
            dateText.setText(daysOfWeekShort[calendar.get(Calendar.DAY_OF_WEEK) - 1] + ", " + monthNames[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH) );
        }
    }


    /**
     * Parses a string such as "100,200" and applies it with the given repeat type. setupPager must
     * already have run, since applySelection uses pagerAdapter and requests.
     */
    public void setSelectedDates(String dates, int dateType){
        selectedDates = parseDates(dates);
        applySelection(selectedDates, dateType);
    }

    /**
     * The order matters to the parent: the labels and the adapter already show the new selection
     * by the time request code 5 reaches the parent chain.
     */
    private void applySelection(ArrayList<Long> dates, int dateType) {
        updateSelectionColors(false);
        pagerAdapter.setSelectedDates(toLongArray(dates), dateType);
        requests.dispatchToParent(5);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void refreshTitle(){
        // Uses the month of the page now shown; if that page has no month yet, today's date is
        // used for the title.
        Calendar calendar = pagerAdapter.pages[calendarPager.getCurrentItem()].getMonth() == null ? today :  pagerAdapter.pages[calendarPager.getCurrentItem()].getMonth();
        String monthOfYear = DateFormatter.getInstance().formatMonthTitle(calendar,  getActivity(), false);
        titleView.setText(monthOfYear);
    }



    @Override
    public void setListener(RequestChain parentWithCallbacks) {
        initRequests(parentWithCallbacks);

    }

    /**
     * Builds the chain only once. Later calls, from setListener or setupPager, only re-point its
     * parent, so the handler installed here is kept.
     */
    private void initRequests(RequestChain parentWrapper){
        if(requests == null) {
            requests = new RequestChain(parentWrapper);
            requests.setHandler(new RequestChain.RequestHandler() {
                @Override
                public void onChildRequest(int requestCode, Bundle data, RequestChain wrapper) {

                }

                @Override
                public void onParentRequest(int requestCode, Bundle data, RequestChain wrapper) {
                    // Code 5 is the day-tap request; bundles without a "date" Calendar are
                    // ignored.
                    if (requestCode == 5 && data != null) {
                        Calendar date = (Calendar) data.getSerializable("date");

                        if (date != null) {
                            Logger.debug("FragmentPagerSelectDate", "onParentRequest " + date.getTime());

                            updateHeader(date);
                            toggleDate(date);
                        }
                    }
                }
            });

        }else{
            requests.setParent(parentWrapper);
        }
    }


    /**
     * Toggles by exact millisecond value. A second tap that delivers the same instant removes the
     * date, while a different time on the same day is added as a new entry.
     */
    private void toggleDate(Calendar date){
        if( date != null){
            Long dateMillis = date.getTimeInMillis();
            if( selectedDates == null ){
                selectedDates = new ArrayList<>();
            }
            if( selectedDates.contains(dateMillis)){
                // dateMillis is a boxed Long, so this calls remove(Object) and removes by value
                // rather than by index.
                selectedDates.remove(dateMillis);
            }else{
                selectedDates.add(dateMillis);
            }
        }
        Logger.debug("FragmentPagerSelectDate", "refreshDatesList = "+ selectedDates.toString());
        applySelection(selectedDates, selectionType);
    }

    /**
     * Accepts both the bracketed list text and the bare form from getSelectedDates: "[100, 200]"
     * and "100,200" both give [100, 200]. Tokens that are not whole numbers are skipped, and null
     * or blank input gives an empty list.
     */
    public ArrayList<Long> parseDates (String string){
        ArrayList<Long> selectedDatesMillis = new ArrayList<>();
        if( string != null && !string.trim().equals("") ){
            string = string.replace("[", "");
            string = string.replace("]", "");
            String[] dates = string.split(",");
            int i = 0;
            for(String d: dates ){

                try {
                    long millisecondsDate = Long.parseLong(dates[i].trim());
                    selectedDatesMillis.add(millisecondsDate);
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
                i++;
            }
        }
        return selectedDatesMillis;
    }

    /**
     * Unboxes the list into a primitive array for the adapters; for a null or empty list it
     * returns null, not an empty array.
     */
    private long[] toLongArray(ArrayList<Long> list){
        long[] longs = null;


        if( list != null && !list.isEmpty() ){

            longs = new long[list.size()];
            for(int i=0; i < list.size(); i++) {
                longs[i] = list.get(i);
            }
        }

        return longs;
    }

    /**
     * Sorts selectedDates in place, then strips brackets and spaces from the list text, so [300,
     * 100] becomes "100,300". An empty string is returned when the list is null or empty.
     */
    public String getSelectedDates (){

        String dates = "";

        if( selectedDates != null ) {
            Collections.sort(selectedDates);
            dates = selectedDates.toString().replace("[", "").replace("]", "").replace(" ", "");
        }
        return dates;
    }

    public int getSelectionType() {
        return selectionType;
    }
}
