/*
 * Binds one calendar day's data to a cell: pending events go in a vertical list, completed events
 * in a collapsible list, calendars and notes in a third list, and the next events drive a
 * countdown card. bindEvent is the entry point. It rebuilds the lists through setEvents and
 * setNextEvents, refills the third adapter, then attaches a one-shot layout listener that stores a
 * minimum cell height and shows or hides the bottom spacer. Later changes arrive through the
 * RequestChain handler: parent code 4 runs checkEvent, and codes 29 and 31 run updateNextEvent.
 * Every list change ends in updateCountDown, which restarts the single timer. Data lookups use the
 * date held in calendar, so setDate has to run before bindEvent or the lookups use the
 * construction-time instant.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.EventsDialog;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.BasicCalendar;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.EventListAdapter;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.model.ViewHolderFactory;
import com.melnerel.organizer.common.nuovo.ui.ACellDay;
import com.melnerel.organizer.common.nuovo.ui.ExpansionLayout;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableListener;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableUtils;
import com.melnerel.social.share.ShareParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OneDayEventsViewHolder extends CalendarCellHolder {
    public int viewType = 0;


    // ui components
    private View itemView;
    private Context context;
    /**
     * Day this cell shows. It starts as the current instant and setDate replaces it with a
     * time-cleared value; all lookups and adapter dates read it.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The Calendar passed to the constructor, held by reference, so setMonth changes the caller's
     * object in place.
     */
    private Calendar cellDate;
    private ConstraintLayout container;
    private LinearLayout dataLayout;

    //data containers
    private ArrayList<Event> events;
    /**
     * Completed events of the day, shown in the collapsible list; checkEvent moves events between
     * this list and events by id.
     */
    private ArrayList<Event> completeEvents;
    private ArrayList<BasicCalendar> calendars;
    /**
     * Order matters: element 0 supplies the card title, the timer target and the event dispatched
     * on click or finish.
     */
    private ArrayList<Event> nextEvents; //events shown in the next event countdown
    private ArrayList<ShareParams> contacts;
    /**
     * At most one timer runs per holder, because updateCountDown cancels the previous one before
     * starting another.
     */
    private CountDownTimer countDownTimer;
    /**
     * Private copy of the given chain, shared by the three adapters' view holder factories and the
     * next-events dialog, so their requests reach this holder's handler.
     */
    private RequestChain eventsModel;

    //events
    private RecyclerView eventsRecycler;
    private EventListAdapter<Event> eventsAdapter;
    private LinearLayoutManager eventsLayoutManager;
    private RecyclerView completeRecycler;
    private EventListAdapter<Event> completeAdapter;
    private StaggeredGridLayoutManager completeLayoutManager;

    //calendars and contacts containers
    private RecyclerView otherRecycler;
    private EventListAdapter otherAdapter;
    private StaggeredGridLayoutManager otherLayoutManager;


    private ExpansionLayout expansionLayout;
    /**
     * Default 400 is replaced in initExpandables by the expansion layout's own duration, so the
     * arrow rotation matches the expand animation.
     */
    private int animDuration = 400;
    private RelativeLayout expandButton;
    private TextView titleView;
    private ImageView expandImage;
    /**
     * Set by the expansion listener; initExpandables derives the arrow's starting rotation from
     * it.
     */
    private boolean expanded;
    private Space marginFab;

    private CardView nextEventCard;
    private TextView nextEventLabel;
    private AppCompatRadioButton nextEventComplete;
    private TextView nextEventTitle;
    private TextView nextEventTime;

    /**
     * True once a height has been saved or loaded from prefs; after that the listener only
     * overwrites the stored value with a smaller positive height.
     */
    private boolean minHeightSet;


    /**
     * Measures the container's grandparent when it is a RelativeLayout. The first positive height
     * is stored, and after that any positive height below the stored one. For example, with 900
     * stored, a measured 850 is saved and a measured 950 is ignored. It then updates the spacer
     * and detaches itself, so it handles one layout pass per bindEvent.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int l, int t, int r, int b, int oL, int oT, int oR, int oB) {
            if (container != null && container.getParent().getParent() instanceof RelativeLayout) {
                int curHeight = ((RelativeLayout) container.getParent().getParent()).getMeasuredHeight();

                if ((!minHeightSet && curHeight > 0) || (curHeight > 0 && curHeight < PrefsHolder.getInstance().getMinHeightOneDay())) {
                    minHeightSet = true;
                    Logger.debug("ViewHolderOneDayEvents", " save min Height = " + curHeight);
                    PrefsHolder.getInstance().setMinHeightOneDay(curHeight);

                }
                updateButtonsVisibility(curHeight);
            }
            // Detaching sits outside the type check, so the listener is removed even when no
            // height could be read.
            removeLayoutListener();
        }
    };


    public OneDayEventsViewHolder(Context context, View itemView, Calendar calendar, RequestChain requestChain) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        // Works on a copy of the incoming chain and lists 4 as its only parent code.
        this.eventsModel = new RequestChain(requestChain);
        this.eventsModel.setParentCodes(new ArrayList<>(Arrays.asList(4)));
        // Parent code 4 goes to checkEvent. Parent code 29 and child codes 29 and 31 go to
        // updateNextEvent. A null bundle or any other code is ignored.
        this.eventsModel.setHandler(new RequestChain.RequestHandler() {
            @Override
            public void onChildRequest(int code, Bundle bundle, RequestChain chain) {

                switch (code) {
                    case 29:
                    case 31:
                        if (bundle != null) {
                            Event event = bundle.getParcelable("event");
                            updateNextEvent(event);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onParentRequest(int code, Bundle bundle, RequestChain chain) {
                switch (code) {
                    case 4:
                        if (bundle != null) {
                            Event event = bundle.getParcelable("event");
                            checkEvent(event);
                        }
                        break;
                    case 29:
                        if (bundle != null) {
                            Event event = bundle.getParcelable("event");
                            updateNextEvent(event);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //check container
        if (itemView instanceof ACellDay)
            this.cellView = itemView;

        this.cellDate = calendar;


        this.container = itemView.findViewById(AppResources.IdRes.root);

        Logger.debug("ViewHolderOneDayEvents", " meas height = " + container.getMeasuredHeight());

        // Reuses the stored minimum height so new cells start at the smallest height seen so far,
        // and marks it as set so the listener can only lower it.
        if (PrefsHolder.getInstance().getMinHeightOneDay() > 0) {
            minHeightSet = true;
            container.setMinHeight(PrefsHolder.getInstance().getMinHeightOneDay());
        }

        this.dataLayout = itemView.findViewById(AppResources.IdRes.datas_layout);
        marginFab = itemView.findViewById(AppResources.IdRes.margin_fab);
        // Spacer height is the stored FAB height plus 20dp; it stays hidden until
        // updateButtonsVisibility finds content reaching the bottom.
        if (PrefsHolder.getInstance().getFabNewHeight() > 0) {
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) marginFab.getLayoutParams());
            layoutParams.height = PrefsHolder.getInstance().getFabNewHeight() + OperHelper.getInstance().dpToPx(20, context);
            marginFab.setLayoutParams(layoutParams);
        }
        marginFab.setVisibility(View.GONE);

        //events init
        this.eventsRecycler = itemView.findViewById(AppResources.IdRes.events);
        if (eventsRecycler != null) {
            this.eventsLayoutManager = new LinearLayoutManager(OrganizerApp.getContext(), LinearLayoutManager.VERTICAL, false);
            // Each adapter gets the holder's calendar time at construction, which is the current
            // instant until setDate pushes the cleared day.
            this.eventsAdapter = new EventListAdapter(new ViewHolderFactory(context, 3, this.eventsModel), null, this.calendar.getTime());
            eventsRecycler.setLayoutManager(this.eventsLayoutManager);
            eventsRecycler.setAdapter(this.eventsAdapter);
        }

        int expandOther = AppResources.StringIds.btn_expand_list_other;

        // Must run before the completed-list block below, which hides expandButton and
        // expansionLayout, both looked up here.
        initExpandables(itemView, expandOther);

        this.completeRecycler = itemView.findViewById(AppResources.IdRes.events_complete);
        if (this.completeRecycler != null) {
            this.completeLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            this.completeAdapter = new EventListAdapter(new ViewHolderFactory(context, 3, this.eventsModel), null, this.calendar.getTime());

            this.completeRecycler.setLayoutManager(this.completeLayoutManager);
            this.completeRecycler.setAdapter(this.completeAdapter);

            // Expand controls stay hidden until setEvents or checkEvent finds at least one
            // completed event.
            this.expandButton.setVisibility(View.GONE);
            this.expansionLayout.setVisibility(View.GONE);

        }

        this.otherRecycler = itemView.findViewById(AppResources.IdRes.events_other);
        if (this.otherRecycler != null) {
            this.otherLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            this.otherAdapter = new EventListAdapter<>(new ViewHolderFactory(context, 3, this.eventsModel), null, this.calendar.getTime());

            this.otherRecycler.setLayoutManager(this.otherLayoutManager);
            this.otherRecycler.setAdapter(this.otherAdapter);
        }

        this.nextEventCard = itemView.findViewById(AppResources.IdRes.cv_next_event_countdown);
        this.nextEventLabel = itemView.findViewById(AppResources.IdRes.tv_next_event_countdown_lbl);
        this.nextEventComplete = itemView.findViewById(AppResources.IdRes.rb_next_event_countdown_complete);
        this.nextEventTitle = itemView.findViewById(AppResources.IdRes.tv_next_event_countdown_title);
        this.nextEventTime = itemView.findViewById(AppResources.IdRes.tv_next_event_countdown_time_remain);


        // Lets code that holds only the view get back to this holder.
        itemView.setTag(this);
    }

    /**
     * The dialog receives the whole nextEvents list and the shared chain, so actions inside it
     * reach the same handler.
     */
    private void showNextEventsDialog(Context context) {
        new EventsDialog(context, this.nextEvents, this.eventsModel).show();
    }

    /**
     * Selection has no visual effect on this cell.
     */
    @Override
    public void setSelected(boolean selected) {

    }
    
    private void addLayoutListener() {
        if (container != null) {
            container.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    private void removeLayoutListener() {
        if (container != null) {
            container.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    public static int getLayoutId() {
        return AppResources.LayoutRes.n_cell_oneday_events_c;
    }

    /**
     * Copies the time into the holder's own calendar instead of keeping the caller's object, then
     * stores OperHelper's time-cleared result and pushes that day into every adapter that exists.
     */
    @Override
    public void setDate(Calendar calendar) {
        this.calendar.setTime(calendar.getTime());
        this.calendar = OperHelper.getInstance().clearTime(this.calendar);
        Logger.debug("ViewHolderOneDayEvents", "setDate = " + calendar.getTime());

        if (eventsAdapter != null)
            eventsAdapter.setDate(this.calendar.getTime());

        if (completeAdapter != null)
            completeAdapter.setDate(this.calendar.getTime());

        if (otherAdapter != null)
            otherAdapter.setDate(this.calendar.getTime());
    }

    /**
     * Returns the held Calendar itself, so a caller that mutates it changes the date used by later
     * lookups.
     */
    public Calendar getDate() {
        return this.calendar;
    }

    /**
     * Appends the calendars found for the held date to the third adapter. Callers clear that
     * adapter first and notify it afterwards.
     */
    private void setCalendars(AgendaData agendaData) {
        if (calendars == null) {
            this.calendars = new ArrayList<>();
        }
        if (agendaData != null) calendars = agendaData.getCalendarsOn(getDate().getTime());

        Logger.debug("ViewHolderOneDayEvents", "set calendars = " + (calendars != null ? calendars : "empty") + " date = " + getDate().getTime());

        if (calendars != null && !calendars.isEmpty()) {
            otherAdapter.addItems(calendars);
        }
    }

    /**
     * Appends the notes found for the held date to the third adapter, which holds mixed item
     * types. Callers clear and notify around it.
     */
    private void setContacts(AgendaData agendaData) {
        if (contacts == null) {
            this.contacts = new ArrayList<>();
        }
        if (agendaData != null) contacts = agendaData.getNotesOn(getDate().getTime());
        Logger.debug("ViewHolderOneDayEvents", "set contacts = " + (contacts != null ? contacts : "empty") + " date = " + getDate().getTime());

        if (contacts != null && !contacts.isEmpty()) {
            otherAdapter.addItems(contacts);
        }
    }

    /**
     * Always clears the stored resume event first. Null data empties the event lists and refreshes
     * the third list. Types 2 and 11 refresh everything, 12 only notes, and 15 only calendars;
     * other types change no data but still attach the layout listener.
     */
    @Override
    public void bindEvent(AgendaData agendaData) {

        PrefsHolder.getInstance().setResumeEvent(null);

        if (agendaData == null) {
            Logger.debug("ViewHolderOneDayEvents", "setDatas 1");
            setEvents(null);
            if (this.otherAdapter != null) {
                this.otherAdapter.clearItems();
                setContacts(null);
                setCalendars(null);
                this.otherAdapter.notifyDataSetChanged();
            }
        } else {
            Logger.debug("!!!", "holderOneDay setDatas 2 code = " + agendaData.getType() + " events = " + events);
            switch (agendaData.getType()) {
                case 2:
                case 11:
                    setEvents(agendaData);
                    if (this.otherAdapter != null) {
                        this.otherAdapter.clearItems();
                        setContacts(agendaData);
                        setCalendars(agendaData);
                        this.otherAdapter.notifyDataSetChanged();
                    }
                    break;
                case 12:
                    if (this.otherAdapter != null) {
                        this.otherAdapter.clearItems();
                        setContacts(agendaData);
                        setCalendars(null);
                        this.otherAdapter.notifyDataSetChanged();
                    }
                    break;
                case 15:
                    if (this.otherAdapter != null) {
                        this.otherAdapter.clearItems();
                        setContacts(null);
                        setCalendars(agendaData);
                        this.otherAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
        // Attached on every bind and removed after the first layout callback, so each bind
        // produces one measurement.
        addLayoutListener();
    }

    /**
     * Compares the bottom edge of the third list with the parent height minus the FAB height, or
     * 70dp when none is stored. For example, with a parent of 1000, a constant of 150, y of 700
     * and a list height of 200, 900 is at least 850, so the spacer is shown. Visibility changes
     * only when the state flips.
     */
    private void updateButtonsVisibility(int curHeight) {

        int currentHeight, bottomConst;
        bottomConst = PrefsHolder.getInstance().getFabNewHeight() > 0 ? PrefsHolder.getInstance().getFabNewHeight() : OperHelper.getInstance().dpToPx(70, OrganizerApp.getContext());
        currentHeight = (int) otherRecycler.getY() + otherRecycler.getMeasuredHeight();
        boolean reachedBottom = currentHeight >= curHeight - bottomConst;

        Logger.debug("ViewHolderOneDayEvents", getDate().getTime() + ") curHeght = " + currentHeight + " parentHeight = " + curHeight + " reh = " + reachedBottom + " const = " + OperHelper.getInstance().dpToPx(70, OrganizerApp.getContext()));

        if (reachedBottom && marginFab.getVisibility() != View.VISIBLE) {
            marginFab.setVisibility(View.VISIBLE);
        } else if (!reachedBottom && marginFab.getVisibility() == View.VISIBLE) {
            marginFab.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses or creates the three lists and empties them. With data, setNextEvents fills them. The
     * results go to the adapters, the expand controls show only when completed events exist, and
     * the countdown is refreshed.
     */
    private void setEvents(AgendaData agendaData) {
        if (events != null) {
            events.clear();
        } else {
            this.events = new ArrayList<>();
        }

        if (completeEvents != null) {
            completeEvents.clear();
        } else {
            completeEvents = new ArrayList<>();
        }

        if (nextEvents != null) {
            nextEvents.clear();
        } else {
            this.nextEvents = new ArrayList<>();
        }

        if (agendaData != null) {
            setNextEvents(agendaData);
        }

        Logger.debug("ViewHolderOneDayEvents", this.hashCode() + ") setDatas = " + this.events + " date = " + getDate().getTime());

        if (eventsAdapter != null)
            eventsAdapter.setItems(this.events);

        if (this.completeAdapter != null)
            completeAdapter.setItems(completeEvents);

        // One check covers both views because initExpandables assigns them together.
        if (expandButton != null) {
            expandButton.setVisibility(completeEvents.isEmpty() ? View.GONE : View.VISIBLE);
            expansionLayout.setVisibility(completeEvents.isEmpty() ? View.GONE : View.VISIBLE);
        }

        updateCountDown();
    }

    /**
     * True only in debug mode when the held date is September 29 of any year; it does nothing but
     * enable extra logging.
     */
    private boolean isBirthdayDay() {
        int m = this.calendar.get(Calendar.MONTH);
        int d = this.calendar.get(Calendar.DAY_OF_MONTH);
        return (OrganizerApp.DEBUG_MODE && Calendar.SEPTEMBER == m && d == 29);
    }


    /**
     * Returns the inverse of the Google Calendar sync preference.
     */
    private boolean showCompletedEvents() {
        return !PrefsHolder.getInstance().isSyncGoogleCalendar();
    }

    /**
     * Pending here means the event has a positive last-change value and status 0; null is never
     * pending.
     */
    private boolean isPendingEvent(Event event) {
        return event != null && event.getLastChange() > 0 && event.getStatus() == 0;
    }

    /**
     * Fetches the day's events, removes duplicates and splits them. When sync is on, pending
     * events are skipped. Events that are not completed go to events and completed ones go to
     * completeEvents. nextEvents is then refilled from the full event list of the data, which is
     * not filtered by date here.
     */
    private void setNextEvents(AgendaData agendaData) {
        ArrayList<Event> eventList = new ArrayList<>();
        if (agendaData != null) {
            eventList = agendaData.getEventsOn(getDate().getTime());
        }

        List<Event> newList = OperHelper.getInstance().deduplicate(eventList);

        // Deduplication may return null, in which case no events are added.
        if (newList != null) {
            for (int i = 0; i < newList.size(); i++) {
                if (!showCompletedEvents() && isPendingEvent(newList.get(i))) {
                    continue;
                }
                if (!newList.get(i).isCompleted()) {
                    events.add(newList.get(i));
                    if (isBirthdayDay()) {
                        Logger.debug("ViewHolderOneDayEvents", hashCode() + ") dif event = " + (this.events != null ? events.toString() : "empty "));
                    }
                } else {
                    Event event = newList.get(i);
                    this.completeEvents.add(event);
                    // Only events added earlier in this loop can be removed, so a repeat child
                    // that appears after its completed counterpart stays in the list.
                    if (event.getSnoozeUntil() >= 0 && events != null && !events.isEmpty()) {
                        EventsHelper.removeRepeatChild(events, newList.get(i));
                    }
                    if (isBirthdayDay()) {
                        Logger.debug("ViewHolderOneDayEvents", this.hashCode() + ")  dif event other = " + this.completeEvents);
                    }
                }
            }
        }


        nextEvents.clear();
        if (agendaData != null) {
            nextEvents.addAll(agendaData.getEventList());
        }

        updateCountDown();
    }

    @Override
    public void setMonth(Calendar calendar) {
        this.cellDate.setTime(calendar.getTime());
    }

    public static int getViewType() {
        return 6;
    }

    /**
     * Looks up the title, arrow, expansion layout and button, and takes the animation duration
     * from the layout. After expanding, the listener recomputes the staggered grid spans and
     * requests a new layout of the completed list, then rotates the arrow to 180 degrees.
     * Collapsing rotates it back to 0.
     */
    private void initExpandables(View itemView, int expandOther) {
        Logger.debug("ViewHolderOneDayEvents", this.hashCode() + ") initExpandables");

        titleView = itemView.findViewById(AppResources.IdRes.title);
        titleView.setTextColor(OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.timberwolf));
        titleView.setText(expandOther);
        expandImage = itemView.findViewById(AppResources.IdRes.expand_img);
        expansionLayout = itemView.findViewById(AppResources.IdRes.expandableLayout);

        animDuration = expansionLayout.getAnimDuration();

        expansionLayout.setListener(new ExpandableListener() {
            @Override
            public void onExpanded() {
                if (completeLayoutManager != null) {
                    completeLayoutManager.invalidateSpanAssignments();
                }
                if (completeRecycler != null) {
                    completeRecycler.requestLayout();
                }
                rotateArrow(expandImage, 0f, 180f).start();
                expanded = true;
            }

            @Override
            public void onCollapsed() {
                rotateArrow(expandImage, 180f, 0f).start();
                expanded = false;
            }
        });

        expandImage.setRotation(expanded ? 180f : 0f);
        expandButton = super.itemView.findViewById(AppResources.IdRes.button);

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpansion(expansionLayout);
            }
        });
    }

    private void toggleExpansion(ExpansionLayout expansionLayout) {
        expansionLayout.toggle();
    }

    /**
     * Builds but does not start a rotation animation on the view, lasting animDuration with the
     * interpolator ExpandableUtils creates for 7.
     */
    private ObjectAnimator rotateArrow(View arrow, float startRotate, float endRotation) {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(arrow, "rotation", startRotate, endRotation);
        rotate.setDuration(animDuration);
        rotate.setInterpolator(ExpandableUtils.createInterpolator(7));
        return rotate;
    }


    /**
     * A non-silent event, or a silent one that is completed, is removed from nextEvents by id. A
     * silent event that is not completed is appended if absent. Any non-null event triggers a
     * countdown refresh.
     */
    private void updateNextEvent(Event event) {
        if (event != null) {
            if (((!event.isSilent()) || (event.isSilent() && event.isCompleted()))) {
                int idx = indexOfEvent(nextEvents, event.getId());
                if (idx >= 0) {
                    nextEvents.remove(idx);
                }
            } else if (event.isSilent() && !event.isCompleted() && EventsHelper.indexOfEvent(nextEvents, event.getId()) < 0) {
                nextEvents.add(event);
            }
            updateCountDown();
        }
    }

    /**
     * Requires setEvents to have run, since completeEvents is used without a null check. A
     * completed event leaves events, is appended to completeEvents without a duplicate check, and
     * leaves nextEvents if silent. Otherwise it leaves completeEvents, is appended to events, and
     * joins nextEvents when it is silent, still in the future and absent. Both adapters and the
     * expand controls are then refreshed.
     */
    private void checkEvent(Event event) {
        int idx;
        if (event != null) {
            if (event.isCompleted()) {
                idx = indexOfEvent(events, event.getId());
                if (idx >= 0) {
                    events.remove(idx);
                }
                completeEvents.add(event);
                if (event.isSilent()) {
                    idx = indexOfEvent(nextEvents, event.getId());
                    if (idx >= 0) {
                        nextEvents.remove(idx);
                    }
                }
            } else if (!event.isCompleted()) {
                idx = indexOfEvent(completeEvents, event.getId());
                if (idx >= 0) {
                    completeEvents.remove(idx);
                }
                events.add(event);

                // Date.compareTo returns -1 only when now is before the event date, so past events
                // never rejoin the countdown.
                if (event.isSilent() && new Date().compareTo(event.getDate()) == -1 && indexOfEvent(nextEvents, event.getId()) < 0) {
                    nextEvents.add(event);
                }
            }

            Logger.debug("ViewHolderOneDayEvents", hashCode() + ") checkEvent = " + (events != null ? events.toString() : "empty "));
            Logger.debug("ViewHolderOneDayEvents", hashCode() + ") checkComplete = " + (completeEvents != null ? completeEvents.toString() : "empty "));

            eventsAdapter.setItems(events);
            completeAdapter.setItems(completeEvents);
            expandButton.setVisibility(completeEvents.isEmpty() ? View.GONE : View.VISIBLE);
            expansionLayout.setVisibility(completeEvents.isEmpty() ? View.GONE : View.VISIBLE);


            updateCountDown();
        }
    }


    /**
     * Linear scan that returns the first index whose id matches, or -1 for a null or empty list;
     * every element is cast to Event.
     */
    private int indexOfEvent(ArrayList events, long eventID) {
        int idx = -1;
        if (events != null && events.size() > 0) {
            for (int i = 0; i < events.size(); i++) {
                if (((Event) events.get(i)).getId() == eventID) {
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }


    /**
     * Text comes from localized resources when the context is an Activity. The card is hidden when
     * nextEvents is empty. With more than one event the label shows the count and the complete
     * button is hidden; with exactly one, the plain label and an unchecked button are shown. The
     * click handlers read nextEvents when clicked, not when they are set up.
     */
    private void updateCountDown() {
        String label, nextEventsCount;
        if (this.context instanceof Activity) {
            Resources resources = OperHelper.getInstance().getLocalizedResources((Activity) this.context);
            nextEventsCount = resources.getString(AppResources.StringIds.next_event_countdown_and_total, this.nextEvents.size());
        } else {
            nextEventsCount = context.getResources().getString(AppResources.StringIds.next_event_countdown_and_total, this.nextEvents.size());
        }

        label = context.getString(AppResources.StringIds.next_event_countdown);

        if (this.countDownTimer != null)
            this.countDownTimer.cancel();

        if (nextEvents.isEmpty()) {
            nextEventCard.setVisibility(View.GONE);
        } else {
            nextEventCard.setVisibility(View.VISIBLE);
            nextEventTitle.setText(nextEvents.get(0).getDescription());

            if (nextEvents.size() > 1) {
                nextEventLabel.setText(nextEventsCount);
                nextEventComplete.setVisibility(View.GONE);
            } else {
                nextEventLabel.setText(label);
                nextEventComplete.setChecked(false);
                nextEventComplete.setVisibility(View.VISIBLE);

            }
            // Milliseconds until the first event starts; for example, a start 90 s away gives a
            // 90000 ms timer ticking every 1000 ms. When the start has passed, no timer runs and
            // the time text keeps its previous value.
            long total = nextEvents.get(0).getStartCalendar().getTimeInMillis() - new Date().getTime();
            if (total > 0) {
                this.countDownTimer = new CountDownTimer(total, 1000) {
                    @Override
                    public void onTick(long l) {
                        String strTime = formatRemaining(l);
                        nextEventTime.setText(strTime);
                    }

                    @Override
                    public void onFinish() {
                        nextEventTime.setText("...");
                        // On finish, as with the complete button, the first event is marked not
                        // silent and sent to the parent with code 29.
                        nextEvents.get(0).setSilent(false);
                        Bundle b = new Bundle();
                        b.putParcelable("event", nextEvents.get(0));
                        eventsModel.dispatchToParent(29, b);
                    }
                }.start();
            }

            nextEventComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextEvents.get(0).setSilent(false);
                    Bundle b = new Bundle();
                    b.putParcelable("event", nextEvents.get(0));
                    eventsModel.dispatchToParent(29, b);
                }
            });

            nextEventCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Several events open the dialog; a single event is dispatched to the parent
                    // with code 1 together with the chain.
                    if (nextEvents.size() > 1)
                        showNextEventsDialog(context);
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("event", nextEvents.get(0));
                        eventsModel.dispatchToParent(1, bundle, eventsModel);
                    }

                }
            });

        }

    }

    /**
     * Chooses units by size. 3 days 5 hours (277200000 ms) shows only "3" days. 36 hours shows 1
     * day 12 hours. 90 minutes shows 1 hour 30 minutes. 125 s shows 2 minutes 5 seconds, and 45 s
     * shows seconds only. Exactly 2 days falls into the second branch as 2 days 0 hours, and
     * exactly 1 hour shows as 60 minutes 0 seconds.
     */
    private String formatRemaining(long remaining) {
        long min, sec, days, hours;
        String strDays = context.getString(AppResources.StringIds.days_short);
        String strHours = context.getString(AppResources.StringIds.hours_short);
        String strMin = context.getString(AppResources.StringIds.mins_short);
        String strSec = context.getString(AppResources.StringIds.seconds_short);

        String retVal = "";

        min = 60 * 1000;
        hours = 60 * min;
        days = 24 * hours;
        if (remaining > (2 * days)) { // more than 2 days remaining
            retVal = (remaining / days) + " " + strDays;
        } else if (remaining > (1 * days)) { // 1 or 2 days remaining
            retVal = (remaining / days) + " " + strDays + " " + ((remaining % (days)) / hours) + " " + strHours;
        } else if (remaining > (1 * hours)) {
            retVal = (remaining / hours) + " " + strHours + " " + ((remaining % hours) / (min)) + " " + strMin;
        } else { // minutes are remaining
            long mins = (remaining / min);
            sec = ((remaining % min) / 1000);
            retVal = mins > 0 ? mins + " " + strMin + " " + sec + " " + strSec : sec + " " + strSec;
        }

        return retVal;
    }
}
