/*
 * Shows a calendar as a vertical pager of period pages and a horizontal pager of days, with events
 * loaded asynchronously and cached for both. Each pager keeps its user at the middle of three
 * pages and shifts its adapter when a swipe settles on an edge page, which allows endless
 * scrolling. Event containers arrive as Messages through CalendarHandler, which is registered with
 * EventsHelper. Each container is cached in a set and pushed to both adapters. Requests between
 * this fragment, its parent and its children pass through a RequestChain that reacts to event
 * change, deletion with undo, restore and forwarding codes. onCreate builds the handler and the
 * chain that the pagers created in onCreateView rely on.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.PermissionResultListener;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.CalendarPagerAdapter;
import com.melnerel.organizer.common.nuovo.adapters.DaysPagerAdapter;
import com.melnerel.organizer.common.nuovo.calendar.cells.OneDayHeaderViewHolder;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.CalendarListener;
import com.melnerel.organizer.common.nuovo.model.DateRangeHandler;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.PermissionHelper;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.model.ViewStateStore;
import com.melnerel.organizer.common.nuovo.ui.VerticalViewPager;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class CalendarFragment extends Fragment implements PermissionResultListener, NotesModel {
    private static final String TAG = "FragmentTabCalendars";
    // в режиме 2 показываются пейджер дней и кнопки "сегодня"
    private static int viewMode = 2;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Computed once in computeLayoutSizes and passed to both adapters when they are constructed;
     * later display changes do not reach the adapters.
     */
    private int screenWidth, pagerHeight;
    private DaysPagerAdapter dayAdapter;
    private CalendarPagerAdapter calendarAdapter;
    private VerticalViewPager verticalPager;
    private ViewPager daysPager;
    /**
     * Created once by ensureMessageHandler; requestEventsAround sets the date range it covers
     * before pages are requested.
     */
    private CalendarHandler messageHandler;
    /**
     * Restored in onCreate and saved again by setViewMode, so a mode change is written out
     * immediately.
     */
    private ViewStateStore calendarModel;
    private View rootView;

    private FloatingActionButton fabTodayLeft, fabTodayRight, fabNew;

    /**
     * Request type handed to EventsHelper with every page request. Parent code 2 switches it to 2,
     * and loadAdapterData resets it to 11 before reloading. The handler received this value only
     * once, at creation.
     */
    private int eventRequestType
            = 11;
    /**
     * Created by setupNestedHost in onCreate with no parent; the parent is attached later through
     * setListener.
     */
    private RequestChain nestedHost; // сообщения между фрагментами, адаптерами и активити
    private CalendarListener calendarListener;
    /**
     * Cache of every container received. Entries are only added, never removed here. isDateLoaded
     * and needsReload scan it to decide what still has to be queried.
     */
    private HashSet<AgendaData> eventContainers = new HashSet<>();
    /**
     * Runs for each message that CalendarHandler forwards. data must be non-null, because its
     * dates are read in the log line. The container is cached first, so the adapters and later
     * cache checks see it.
     */
    private void onDataMessage(Message msg) {
        AgendaData data = (AgendaData) msg.getData().getSerializable("param_container");
        eventContainers.add(data);
        Logger.debug(TAG, "handle message = " + msg.what
                + " listDatas = "
                + (eventContainers != null ? eventContainers.size() : -1)
                + " from = " + data.getDateFrom().getTime()
                + " unil = " + data.getDateUntil().getTime()
        );
        for (AgendaData agendaData : eventContainers) {
            Logger.debug(TAG, "handle datas from = "
                    + agendaData.getDateFrom().getTime()
                    + " unil = " + agendaData.getDateUntil().getTime()
            );
        }
        // Before layout the measured height is 0, so the stored fab height is only updated once
        // the button has a real size.
        if (fabNew.getMeasuredHeight() > 0) {
            PrefsHolder.getInstance().setFabNewHeight(fabNew.getMeasuredHeight());
        }
        onDataLoaded(data);
        // Type 4 containers reach only the day adapter. Every other type also reaches the calendar
        // pages.
        if (data.getType() != 4) {
            Logger.debug(TAG, "adapter.setDatas = " + msg.what);
            calendarAdapter.setEvents(data);
        }
        dayAdapter.setStore(data);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, hashCode() + ") >>>>>>>> " + TAG + " onCreate");
        calendarModel = ViewStateStore.create();
        // Runs before the handler and chain exist, so restoring state cannot depend on them.
        calendarModel.restoreState(this);
        ensureMessageHandler();
        // Passing null creates the chain without a parent. A later setListener call only attaches
        // the parent and keeps the handler installed here.
        setupNestedHost(null);

        Logger.debug(TAG, hashCode() + ") >>>>>>>> " + TAG + " onCreate finish");
    }
    /**
     * Jumps the calendar to the start of an event stored for resuming. If anything fails, the
     * stored event is cleared so the same failure is not repeated on the next load.
     */
    private void loadSelectedEvent() {
        try {
            Event event = PrefsHolder.getInstance().getResumeEvent();
            if (event != null) {
                calendarAdapter.setDate(event.getStartCalendar(), true);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
            PrefsHolder.getInstance().setResumeEvent((Event) null);
        }
    }
    /**
     * The order matters. calendarListener must exist before setupDayPager, which passes it to
     * DaysPagerAdapter. The layout sizes must be computed before either adapter is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(TAG, hashCode() + ") >>>>>>>> " + TAG + " onCreateView");
        rootView = inflater.inflate(AppResources.LayoutRes.n_tab_fragment_calendar, container
                , false);
        verticalPager = (VerticalViewPager) rootView.findViewById(AppResources
                .IdRes.view_pager);
        daysPager = (ViewPager) rootView.findViewById(AppResources.IdRes.pager_days);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(AppResources
                .IdRes.fabs);
        fabTodayLeft = (FloatingActionButton) rootView.findViewById(AppResources.IdRes.fab_today_left);
        // Both today buttons act the same way: they scroll smoothly to the current date, publish
        // it as the selected date and report it to the parent. They do nothing until
        // calendarAdapter exists.
        fabTodayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarAdapter != null) {
                    showDate(Calendar.getInstance(), true);
                    notifySelectedDate();
                    sendDateToParent();
                }
            }
        });
        fabTodayRight = (FloatingActionButton) rootView.findViewById(AppResources.IdRes.fab_today_right);
        fabTodayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarAdapter != null) {
                    showDate(Calendar.getInstance(), true);
                    notifySelectedDate();
                    sendDateToParent();
                }
            }
        });

        fabNew = (FloatingActionButton) rootView.findViewById(AppResources.IdRes.fab_new);
        fabNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewEventDialog();
            }
        });

        // The coordinator holds the floating buttons, so outside mode 2 they are all hidden
        // together.
        coordinatorLayout.setVisibility((CalendarFragment.viewMode == 2) ? View.VISIBLE : View.GONE);

        calendarListener = new CalendarListener() {
            @Override
            public void onViewChanged(OneDayHeaderViewHolder holder) {
                // Reads the shared selected date from PrefsHolder rather than from the holder,
                // then re-shows it and reports it upward.
                showDate(PrefsHolder.getInstance().getSelectedDate(), true);
                sendDateToParent();
            }

            @Override
            public void onDateChanged(Calendar date) {
                // Acts only for cached containers whose midpoint falls in the same month as date.
                // For each match it scrolls to an existing day page, or resets the adapter to that
                // date when no page has it, and then supplies the container. No match leaves the
                // day pager untouched.
                for (AgendaData data : eventContainers) {
                    if (OperHelper.getInstance().isSameMonth(data.getMidpoint(), date))
                    {
                        int position = dayAdapter.findPosition(date);
                        if (position != -1) daysPager.setCurrentItem(position,true);
                        else dayAdapter.setDate(date);
                        dayAdapter.setStore(data);
                    }
                }
            }
        };
        computeLayoutSizes();
        setupDayPager();
        setupCalendarPager();
        Logger.debug(TAG, hashCode() + ") >>>>>>>> " + TAG + " onCreateView finish");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The first call builds the chain. Every later call only reparents, and ignores a null host,
     * so the handler installed here stays in place for the fragment's lifetime.
     */
    private void setupNestedHost(RequestChain nestedHost){
        if (this.nestedHost == null){
            this.nestedHost = new RequestChain(nestedHost);
            // какие запросы считаются запросами от родителя (сверху)
            // остальные запросы от дочерних фрагментов (снизу)
            this.nestedHost.setParentCodes(
                    new ArrayList<Integer>(
                            Arrays.asList(2,
                                    29)));
            this.nestedHost.setHandler(new RequestChain.RequestHandler() {
                @Override
                public void onParentRequest(int code, final Bundle data, RequestChain
                        sender) {
                    switch (code) {
                        // Only records that the next request is a change request; it reloads
                        // nothing by itself.
                        case 2: // CODE_EVENT_CHANGE
                            Logger.debug(TAG, "onParentRequest CODE_EVENT_CHANGE");
                            eventRequestType = 2;
                            break;
                        case 6: // событие удалено - показываю снэкбар с отменой
                            // The pages are refreshed before the snackbar so the deleted event
                            // disappears at once.
                            reloadCalendar();
                            Event event = data.getParcelable("event");
                            // The undo snackbar is shown when the bundle has no event or its
                            // status differs from 1. Undo sends code 7 upward with the same
                            // bundle, so the event to restore travels with it.
                            if (event == null || event.getStatus() != 1) {
                                Snackbar
                                        .make(fabNew, AppResources.StringIds.snackbar_deleted, Snackbar
                                                .LENGTH_LONG)
                                        .setAction(AppResources.StringIds.snackbar_under, new View
                                                .OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CalendarFragment.this.nestedHost.dispatchToParent(
                                                        7,
                                                        data, CalendarFragment.this.nestedHost);
                                            }
                                        })
                                        .show();
                            }
                            break;
                        // Restoring saves the event carried in the bundle through EventsHelper and
                        // then refreshes every calendar page. A missing bundle or event is
                        // ignored.
                        case 7: // отмена удаления - восстанавливаю событие
                            if (data != null) {
                                Event eventToRestore = data.getParcelable("event");
                                if (eventToRestore != null) {
                                    EventsHelper.getInstance(getContext()).saveEvent
                                            (eventToRestore);
                                    reloadCalendar();
                                }
                            }
                            break;
                        case 29: // пересылаю в дочерние
                            // Codes 29 and 31 are not handled here. They are passed down to the
                            // children unchanged, keeping the original sender.
                            CalendarFragment.this.nestedHost.dispatchToChildren(29, data, sender);
                            break;
                        case 31:
                            CalendarFragment.this.nestedHost.dispatchToChildren(31, data, sender);
                            break;
                    }
                }

                @Override
                public void onChildRequest(int code, Bundle data, RequestChain sender) {
                }
            });
        } else {
            if (nestedHost != null) this.nestedHost.setParent(nestedHost);
        }
    }


    /**
     * Converts the theme's actionBarSize attribute to pixels, and returns 0 when the theme does
     * not resolve it.
     */
    private int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
                true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
    /**
     * The pager height is the display height minus the action bar and a 20 dp margin. For example,
     * a 1920 px display with a 168 px bar and a 60 px margin gives 1692 px.
     */
    private void computeLayoutSizes() {
        // размеры экрана и высота пейджера
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        int offset = getActionBarHeight() + OperHelper.getInstance().dpToPx(20, getActivity());
        pagerHeight = 0;
        if (pagerHeight <= 0) {
            pagerHeight = size.y - offset;
        }
    }
    /**
     * The day pager works as a three-page ring centred on item 1. Keeping two offscreen pages
     * means all three stay alive, so the jump back to the centre needs no rebuild.
     */
    private void setupDayPager(){
        daysPager.setVisibility(viewMode == 2 ? View  .VISIBLE : View.GONE);
        dayAdapter = new DaysPagerAdapter(getActivity().getSupportFragmentManager(), getActivity(),
                screenWidth, pagerHeight, calendarListener);
        daysPager.setAdapter(dayAdapter);
        daysPager.setOffscreenPageLimit(2);
        daysPager.setCurrentItem(1, false);
        daysPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Shifting waits for SCROLL_STATE_IDLE, so the adapter never moves mid-swipe.
                // Settling on item 2 gives a shift of 1; the adapter moves forward one step and
                // the pager snaps back to item 1 without animation.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int sdvig = 0;
                    if (daysPager.getCurrentItem() == 1)
                        sdvig = 0;
                    else if (daysPager.getCurrentItem() <= 0) sdvig = -1;
                    else if (daysPager.getCurrentItem() >= 2) sdvig = 1;
                    if (sdvig != 0) {
                        dayAdapter.shiftBy(sdvig);
                        Logger.debug(TAG, "setItem ");
                        daysPager.setCurrentItem(1, false);
                        // After the shift, cached containers are handed to the day adapter again
                        // so the new pages show their events.
                        refreshEventStates();
                    }
                }
            }
        });
    }
    /**
     * Uses the same three-page ring as the day pager, but vertically. Because
     * setOnPageChangeListener is used, this listener replaces any listener set earlier rather than
     * adding to it.
     */
    private void setupCalendarPager(){
        calendarAdapter = new CalendarPagerAdapter(getActivity().getSupportFragmentManager(), getActivity(),
                screenWidth, pagerHeight,
                viewMode, nestedHost);
        verticalPager.setAdapter(calendarAdapter);
        verticalPager.setOffscreenPageLimit(2);
        verticalPager.setCurrentItem(1, false);
        verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int sdvig = 0;
                    if (verticalPager.getCurrentItem() == 1)
                        sdvig = 0;
                    else if (verticalPager.getCurrentItem() <= 0) sdvig = -1;
                    else if (verticalPager.getCurrentItem() >= 2) sdvig = 1;
                    // After a shift the selected date is published and the data is re-fed or
                    // re-queried. The parent is told the date on every idle state, even when
                    // nothing shifted.
                    if (sdvig != 0) {
                        calendarAdapter.shiftBy(sdvig);
                        Logger.debug(TAG, "setItem ");
                        verticalPager.setCurrentItem(1, false);
                        notifySelectedDate();
                        loadAdapterData();
                    }
                    sendDateToParent();
                }
            }
        });
        sendDateToParent();
        // Before any shift the adapter may have no current calendar, so the buttons fall back to
        // the present moment.
        updateTodayButtons(calendarAdapter.getCurrentCalendar() != null ?
                calendarAdapter.getCurrentCalendar() : Calendar.getInstance());
    }

    /**
     * Only in mode 2, where the day pager is visible. The work is posted to the UI thread, so the
     * adapter's current calendar is read when the runnable runs, not when this is called.
     */
    private void notifySelectedDate() {
        if (viewMode == 2 && calendarListener != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PrefsHolder.getInstance().setSelectedDate(calendarAdapter
                            .getCurrentCalendar());
                    calendarListener.onDateChanged(calendarAdapter
                            .getCurrentCalendar());
                    updateTodayButtons(calendarAdapter.getCurrentCalendar());
                }
            });
        }
    }

    /**
     * Sends code 3 upward with the current calendar under "date". The value is read inside the
     * runnable, so it reflects the adapter at run time.
     */
    private void sendDateToParent() {
        if (nestedHost != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle data = new Bundle();
                    data.putSerializable("date", calendarAdapter.getCurrentCalendar());
                    nestedHost.dispatchToParent(3,
                            data, nestedHost);
                }
            });
        }
    }
    /**
     * Shows the left button when the date is after now and the right one when it is before,
     * pointing back toward today. Both are hidden on today. A null date, another mode, or a date
     * matching none of the checks leaves visibility as it was.
     */
    private void updateTodayButtons(Calendar currentDate){
        if (currentDate != null && viewMode == 2){
            if (OperHelper.getInstance().isToday(currentDate)){
                fabTodayLeft.setVisibility(View.INVISIBLE);
                fabTodayRight.setVisibility(View.INVISIBLE);
            } else if (OperHelper.getInstance().isAfterNow(currentDate)) {
                fabTodayLeft.setVisibility(View.VISIBLE);
                fabTodayRight.setVisibility(View.INVISIBLE);
            } else if (OperHelper.getInstance().isBeforeNow(currentDate)) {
                fabTodayLeft.setVisibility(View.INVISIBLE);
                fabTodayRight.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The buttons are updated before the adapter moves. Data is reloaded afterwards so the newly
     * centred pages get events.
     */
    private void showDate(Calendar date, boolean smooth){
        updateTodayButtons(date);
        calendarAdapter.setDate(date, smooth);
        loadAdapterData();
    }
    private void loadAdapterData() {
        // Each cached container is marked type 11 and pushed again to both adapters, so the pages
        // that stay loaded after a shift show their events; only what is not cached is queried.
        for (AgendaData data : eventContainers) {
            data.setType(11);
            calendarAdapter.setEvents(data);
            dayAdapter.setStore(data);
        }
        // The request type is reset to 11 so that a reload caused by scrolling is not sent as a
        // change request.
        if (needsReload()) {
            Logger.debug(TAG, "setAdapterDatas вышил за границы кэша - запрос задачизи БД");
            eventRequestType = 11;
            loadEvents();
        }
    }
    /**
     * Like loadAdapterData, but it feeds only the day adapter and never triggers a database query.
     */
    private void refreshEventStates() {
        for (AgendaData data : eventContainers) {
            data.setType(11);
            dayAdapter.setStore(data);
        }
    }
    /**
     * The mode is stored statically and saved right away. The views update only after onCreateView
     * has built calendarAdapter; before that the mode is just remembered.
     */
    public void setViewMode(int mode) {
        CalendarFragment.viewMode = mode;
        if (calendarModel != null) {
            calendarModel.saveState(this);
        }
        if (calendarAdapter != null) {
            if (coordinatorLayout != null) {
                coordinatorLayout.setVisibility((CalendarFragment
                                .viewMode == 2) ?
                        View.VISIBLE : View.GONE);
            } else updateTodayButtons(calendarAdapter.getCurrentCalendar());
            if (daysPager != null) {
                daysPager.setVisibility((CalendarFragment
                                .viewMode == 2) ?
                        View.VISIBLE : View.GONE);
            }
            if (calendarAdapter != null)
                calendarAdapter.setMode(CalendarFragment.viewMode);

            notifySelectedDate();
            loadAdapterData();
            refreshEventStates();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void showNewEventDialog() {
        // The dialog receives the current date and the chain, so its requests travel up through
        // this fragment's RequestChain.
        EventFastDialogFragment fragment = new EventFastDialogFragment();
        fragment.show(getChildFragmentManager(), "newEvent");
        Bundle bundle = new Bundle();
        bundle.putSerializable("date",
                calendarAdapter.getCurrentCalendar());
        fragment.setArguments(bundle);
        fragment.setListener(nestedHost);
    }

    /**
     * When called after onCreate this only attaches host as the parent, and then hands the chain
     * to an already built calendar adapter.
     */
    @Override
    public void setListener(RequestChain host){
        setupNestedHost(host);
        if (calendarAdapter != null){
            calendarAdapter.setRequestChain(this.nestedHost);
        }
    }

    public void reloadCalendar(){
        if (calendarAdapter != null) calendarAdapter.refreshAll();
    }

    /**
     * Without calendar sync, visible pages are requested directly and the resume event is applied.
     * With sync, the request waits for both calendar permissions. Request code 20 brings the
     * result back to onPermissionsResult, which calls this method again once permission is
     * granted.
     */
    public void loadEvents() {
        if (!PrefsHolder.getInstance().isSyncGoogleCalendar()) {
            requestEventsForVisiblePages();
            loadSelectedEvent();
        } else {
            if (!PermissionHelper.hasCalendarPermissions(getActivity())) {
                // если нет разрешений, надо запросить явно
                PermissionHelper.getInstance(getActivity()).setListener(this);

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                        20
                );
            } else {
                requestEventsForVisiblePages();
            }
        }
    }
    /**
     * Sets the handler's range around the current date first. Then it requests events only for
     * pages whose start or end date is not yet covered by a cached container, using the current
     * request type.
     */
    private void requestEventsForVisiblePages() {
        requestEventsAround(calendarAdapter.getCurrentCalendar().getTime());
        for (int i = 0; i < calendarAdapter.fragments.length; i++) {
            if (!isDateLoaded(calendarAdapter.fragments[i].getStartDate()) ||
                    !isDateLoaded(calendarAdapter.fragments[i].getEndDate())) {
                Logger.debug(TAG, "REQUEST events date = " +
                        calendarAdapter.fragments[i].getDate().getTime()
                        + " code = " + messageHandler.getCount());
                // какие-то айтемы еще не были запрошены
                EventsHelper.getInstance(getActivity()).requestEventsForDate(
                        calendarAdapter.fragments[i].getDate(),
                        false, eventRequestType);
            }
        }
    }
    /**
     * Creates and registers the handler only once, so its mode is the request type current at that
     * moment.
     */
    private void ensureMessageHandler(){
        if (messageHandler  == null){
            messageHandler = new CalendarHandler(this);
            messageHandler.setMode(eventRequestType);
            EventsHelper.getInstance(getActivity()).setHandler(messageHandler);
        }
    }
    /**
     * The range runs from 7 days before the first of the previous month to 7 days after the first
     * of the month two ahead. For a mid-month centre this spans about three months plus two weeks.
     */
    private void requestEventsAround(Date center) {
        ensureMessageHandler();
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.setTime(center);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar2.setTime(calendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        calendar2.add(Calendar.MONTH, 2);
        calendar2.add(Calendar.DAY_OF_MONTH, 7);
        messageHandler.setRange(calendar.getTime(), calendar2.getTime());
    }
    /**
     * Returns true as soon as any cached non-null container covers date. An empty cache always
     * gives false.
     */
    private boolean isDateLoaded(final Date date) {
        for (AgendaData data : eventContainers) {
            if (data != null && data.containsDate(date)) {
                return true;
            }
        }
        return false;
    }
    /**
     * A reload is needed when nothing is cached or when the dates of the neighbouring pages fall
     * outside every cached container.
     */
    private boolean needsReload() {
        return eventContainers == null || eventContainers.isEmpty() || !isDateLoaded(calendarAdapter.getPreviousDate())
                || !isDateLoaded(calendarAdapter.getNextDate());
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // The listener is cleared first, so each permission request is answered only once.
        PermissionHelper.getInstance(getActivity()).setListener((PermissionResultListener) null);
        boolean granted = true;
        // Permission counts as granted only if every result is granted. Because an empty result
        // array would leave it true, hasCalendarPermissions is checked again before loading.
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }

        switch (requestCode) {
            case 20:
                if (granted && PermissionHelper.hasCalendarPermissions(getActivity())) {
                    loadEvents();
                } else {
                    // Do not sync google calendar
                    PrefsHolder.getInstance().setSyncGoogleCalendar(false);
                }
                break;
            default:
                Logger.debug(TAG, "Unhandled permission request result for requestCode = "
                        + requestCode);
        }
    }
    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive. The
     * base class processes each message before it is forwarded to the fragment, and messages
     * arriving after the fragment is gone are only logged.
     */
    public static class CalendarHandler extends DateRangeHandler{
        private final WeakReference<CalendarFragment> ownerRef;
        CalendarHandler(CalendarFragment instance) {
            super();
            count = 1030;
            ownerRef = new WeakReference<>(instance);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CalendarFragment instance = ownerRef.get();
            if (instance != null) {
                instance.onDataMessage(msg);
            }
            else Logger.verbose(TAG, "activity is null");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Adapters that have not been built yet are skipped.
     */
    public void refreshViews() {
        if (dayAdapter != null) dayAdapter.refresh();
        if (calendarAdapter != null) calendarAdapter.refreshFragments();
    }
    private void onDataLoaded(AgendaData container) {
    }
    public int getViewMode() {
        return viewMode;
    }

    /**
     * Changes only the shared static mode, unlike setViewMode. It neither saves state nor updates
     * views, so it suits being called before the view exists.
     */
    public void applyViewMode(int viewMode) {
        CalendarFragment.viewMode = viewMode;
    }

}
