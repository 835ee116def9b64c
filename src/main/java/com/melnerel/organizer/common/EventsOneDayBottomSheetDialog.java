/*
 * Bottom sheet listing one day's events. Uncompleted events sit in a main list, and completed ones
 * sit in a collapsible section whose button and layout are hidden while it is empty. A
 * RequestChain built from the caller's model handles messages. Child codes 2 and 11 replace both
 * lists from the bundle's event_list. Parent code 4 updates one event and forwards the full list
 * to the parent with code 4, and code 6 removes an event by id. Three recyclers each get an
 * EventListAdapter tied to the same chain and to the selected date with its time cleared. The
 * sheet dismisses itself when the add-event row opens a new-event dialog and when its window loses
 * focus.
 */
package com.melnerel.organizer.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.nuovo.adapters.EventListAdapter;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.fragments.EventFastDialogFragment;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.model.ViewHolderFactory;
import com.melnerel.organizer.common.nuovo.ui.ExpansionLayout;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableListener;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventsOneDayBottomSheetDialog extends BottomSheetDialog {

    private TextView dateText;
    private LinearLayout addEventLayout;
    private Calendar currentDate = Calendar.getInstance();
    private Context context;
    private TextView emptyText;
    private int animDuration = 400;
    private ExpansionLayout expansionLayout;
    private ArrayList<Event> uncompletedEvents, completedEvents;
    private EventListAdapter<Event> completedAdapter;
    private StaggeredGridLayoutManager completedLayoutManager;
    private RecyclerView completedRecycler;
    private RequestChain eventModel;
    private Calendar selectedDate;

    public EventsOneDayBottomSheetDialog(Context context, Date selectedDate,
                                         ArrayList<Event> events, RequestChain model) {
        // The dialog style goes to BottomSheetDialog, whose setContentView at the end of this
        // constructor wraps contentView in the sheet.
        super(context, AppResources.StyleRes.CustomButtonSheet);
        this.setCancelable(true);
        this.context = context;
        contentView = LayoutInflater.from(context)
                .inflate(AppResources.LayoutRes.events_one_day_bottom_sheet_dialog, null);
        eventModel = new RequestChain(model);
        eventModel.setParentCodes(new ArrayList<Integer>(Arrays.asList(4)));
        eventModel.setHandler(new RequestChain.RequestHandler() {
            @Override
            public void onChildRequest(int code, Bundle data, RequestChain sender) {
                switch (code) {
                    case 2:
                    case 11:
                        if(data != null) {
                            // A null event_list empties both sections, because setEvents then
                            // distributes nothing.
                            ArrayList<Event> events = (ArrayList<Event>) data.getSerializable("event_list");
                            setEvents(events);
                        }
                        break;
                }
            }

            @Override
            public void onParentRequest(int code, Bundle data, RequestChain sender) {
                switch (code) {
                    case 4:
                        if(data != null) {
                            Event event = data.getParcelable("event");
                            // updateEvent runs before the totals are gathered, so the forwarded
                            // list already reflects the change.
                            updateEvent(event);
                            if(eventModel.getParent() != null) {
                                ArrayList<Event> totalEvents = new ArrayList<>();
                                if(uncompletedEvents != null) {
                                    totalEvents.addAll(uncompletedEvents);
                                }
                                if(completedEvents != null) {
                                    totalEvents.addAll(completedEvents);
                                }
                                // The combined list, uncompleted followed by completed, is put
                                // into the same bundle that arrived and passed up with code 4.
                                data.putSerializable("event_list", totalEvents);
                                eventModel.getParent().dispatchToParent(4, data);
                            }
                        }
                        break;
                    case 6:
                        removeEvent((Event) data.getParcelable("event"));
                        break;
                }
            }
        });
        dataLayout = (LinearLayout) contentView.findViewById(AppResources.IdRes.datas_layout);
        eventsRecycler = (RecyclerView) contentView.findViewById(AppResources.IdRes.events);
        eventsRecycler.setNestedScrollingEnabled(false);
        if (eventsRecycler != null) {
            eventsLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            // Items start null; setEvents fills them once all adapters exist.
            eventsAdapter = new EventListAdapter<Event>(
                    new ViewHolderFactory(this.context, 3, eventModel),
                    null,
                    currentDate.getTime());

            eventsRecycler.setLayoutManager(eventsLayoutManager);
            eventsRecycler.setAdapter(eventsAdapter);
        }

        // This has to run before the completed block below, which hides expandButton and
        // expansionLayout that this call assigns.
        setupExpansionHeader(contentView, AppResources.StringIds.btn_expand_list_other);

        completedRecycler = (RecyclerView) contentView.findViewById(AppResources.IdRes.events_complete);
        completedRecycler.setNestedScrollingEnabled(false);
        if (completedRecycler != null) {
            completedLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            completedAdapter = new EventListAdapter<Event>(
                    new ViewHolderFactory(this.context, 3, eventModel),
                    null,
                    currentDate.getTime());

            completedRecycler.setLayoutManager(completedLayoutManager);
            completedRecycler.setAdapter(completedAdapter);
            // The completed section starts hidden; setEvents shows it once it has at least one
            // completed event.
            expandButton.setVisibility(View.GONE);
            expansionLayout.setVisibility(View.GONE);
        }

        otherRecycler = (RecyclerView) contentView.findViewById(AppResources.IdRes.events_other);
        otherRecycler.setNestedScrollingEnabled(false);
        if (otherRecycler != null) {
            otherLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            otherAdapter = new EventListAdapter<Event>(
                    new ViewHolderFactory(this.context, 3, eventModel),
                    null,
                    currentDate.getTime());

            otherRecycler.setLayoutManager(otherLayoutManager);
            otherRecycler.setAdapter(otherAdapter);
        }

        // bindViews assigns emptyText and dateText, so it must precede their use on the next
        // lines.
        bindViews();
        // The empty message is decided only from the constructor's list; later setEvents calls
        // leave it as it is.
        emptyText.setVisibility(events.isEmpty()
                ? View.VISIBLE : View.GONE);
        this.selectedDate = Calendar.getInstance();
        this.selectedDate.setTime(selectedDate);
        // setDate clears the time of day and pushes the date to all three adapters, which all
        // exist by now.
        setDate(this.selectedDate);
        OperHelper helper = OperHelper.getInstance();
        dateText.setText(helper.formatFullDate(this.selectedDate,
                context, true, true));
        // Runs after the adapters and the expansion views are assigned, since setEvents uses both.
        setEvents(events);
        setContentView(contentView);
    }

    private void bindViews() {
        dateText = (TextView) contentView.findViewById(AppResources.IdRes.tv_date);
        addEventLayout = (LinearLayout) contentView.findViewById(AppResources.IdRes.ll_add_new_event);
        emptyText = (TextView) contentView.findViewById(AppResources.IdRes.tv_empty_view);
        addEventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new-event dialog receives the selected date and this dialog's chain as its
                // listener, and then the sheet closes.
                EventFastDialogFragment event = new EventFastDialogFragment();
                event.show(((AppCompatActivity)context).getSupportFragmentManager(), "newEvent");
                Bundle b = new Bundle();
                b.putSerializable("date", selectedDate);
                event.setArguments(b);
                event.setListener(eventModel);
                EventsOneDayBottomSheetDialog.this.dismiss();
            }
        });
    }

    /**
     * Wires the completed-events header: its title and colour, the arrow, and the ExpansionLayout.
     * The arrow's rotation follows expand and collapse, and the button toggles the section.
     */
    protected void setupExpansionHeader(View rootView, int headerTitle) {

        this.headerTitle = (TextView) rootView.findViewById(AppResources.IdRes.title);
        this.headerTitle.setTextColor(OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.timberwolf));
        this.headerTitle.setText(headerTitle);

        this.expandArrow = (ImageView) rootView.findViewById(AppResources.IdRes.expand_img);

        this.expansionLayout = (ExpansionLayout) rootView.findViewById(AppResources.IdRes.expandableLayout);
        // The arrow animation reuses the expansion's duration so both finish together.
        this.animDuration = expansionLayout.getAnimDuration();

        this.expansionLayout.setListener(new ExpandableListener() {
            @Override
            public void onExpanded() {
                // After expanding, the completed list is re-laid out so its staggered grid
                // measures rows that were hidden.
                if(completedLayoutManager != null) {
                    completedLayoutManager.invalidateSpanAssignments();
                }
                if(completedRecycler != null) {
                    completedRecycler.requestLayout();
                }
                rotateArrow(expandArrow, 0f, 180f).start();
                expanded = true;
            }

            @Override
            public void onCollapsed() {
                rotateArrow(expandArrow, 180f, 0f).start();
                expanded = false;
            }
        });

        // expanded is false until the first expand, so the arrow starts at 0 degrees.
        expandArrow.setRotation(expanded ? 180f : 0f);
        // The button is looked up in contentView rather than the rootView argument; the
        // constructor passes contentView for both.
        this.expandButton = (RelativeLayout) contentView.findViewById(AppResources.IdRes.button);
        this.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpansion(expansionLayout);
            }
        });
    }

    private void toggleExpansion(ExpansionLayout expansionLayout) {
        expansionLayout.toggle();
    }

    /**
     * Returns an unstarted animator; the expansion listener starts it.
     */
    public ObjectAnimator rotateArrow(View view, float startAngle, float endAngle) {
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(view,
                "rotation", startAngle, endAngle);
        arrowAnimator.setDuration(animDuration);
        arrowAnimator.setInterpolator(ExpandableUtils.createInterpolator(7));
        return arrowAnimator;
    }

    /**
     * Moves the event to the section matching isCompleted, matching both sections by id. The
     * passed instance is always appended to the end of the target list. Both lists exist by then
     * because the constructor calls setEvents.
     */
    private void updateEvent(Event event) {
        if(event != null) {
            if(event.isCompleted()) {
                int positionUnc = indexOfEvent(uncompletedEvents, event.getId());
                if(positionUnc >= 0) {
                    uncompletedEvents.remove(positionUnc);
                }
                positionUnc = indexOfEvent(completedEvents, event.getId());
                if(positionUnc >= 0) completedEvents.remove(positionUnc);
                completedEvents.add(event);
            } else if(!event.isCompleted()) {
                int positionUnc = indexOfEvent(completedEvents, event.getId());
                if(positionUnc >= 0) {
                    completedEvents.remove(positionUnc);
                }
                positionUnc = indexOfEvent(uncompletedEvents, event.getId());
                if(positionUnc >= 0) uncompletedEvents.remove(positionUnc);
                uncompletedEvents.add(event);
            }
            // Both adapters are refreshed because the event may have left one list and joined the
            // other.
            eventsAdapter.setItems(uncompletedEvents);
            completedAdapter.setItems(completedEvents);
            expandButton.setVisibility(completedEvents.isEmpty()
                    ? View.GONE : View.VISIBLE);
            expansionLayout.setVisibility(completedEvents.isEmpty()
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Linear scan that returns the first position whose id matches, or -1 for a null, empty or
     * non-matching list.
     */
    private int indexOfEvent(ArrayList<Event> events, long id) {
        if(events != null && events.size() > 0) {
            for (int i = 0; i < events.size(); i++) {
                if(events.get(i).getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Clears and refills the same two list objects, creating them on the first call. A null
     * argument leaves both empty and hides the completed section. The adapter null checks cover
     * calls made before adapter setup; expandButton and expansionLayout must already be assigned.
     */
    public void setEvents(ArrayList<Event> events) {
        if(uncompletedEvents != null) {
            uncompletedEvents.clear();
        } else {
            uncompletedEvents = new ArrayList<>();
        }

        if(completedEvents != null) {
            completedEvents.clear();
        } else {
            completedEvents = new ArrayList<>();
        }

        if(events != null) {
            distributeEvents(events);
        }

        if(eventsAdapter != null) {
            eventsAdapter.setItems(uncompletedEvents);
        }
        if(completedAdapter != null) {
            completedAdapter.setItems(completedEvents);
        }

        expandButton.setVisibility(completedEvents.isEmpty()
                ? View.GONE : View.VISIBLE);
        expansionLayout.setVisibility(completedEvents.isEmpty()
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the day without the event and redistributes it. Example: uncompleted [A, B] and
     * completed [C], removing B, gives [A, C] to setEvents. The clone matters because setEvents
     * clears uncompletedEvents before distributing. Removing inside the loop is followed by break,
     * so iteration does not continue over the changed list.
     */
    private void removeEvent(Event event) {
        if(event != null && uncompletedEvents != null && completedEvents != null) {
            ArrayList<Event> events = (ArrayList<Event>) uncompletedEvents.clone();
            events.addAll(completedEvents);
            for (Event elem : events) {
                if(elem.getId() == event.getId()) {
                    events.remove(elem);
                    break;
                }
            }
            setEvents(events);
        }
    }

    /**
     * Deduplicates through OperHelper and then splits by isCompleted, keeping the deduplicated
     * order.
     */
    private void distributeEvents(ArrayList<Event> events) {
        if(events == null) events = new ArrayList<>();
        List<Event> uniqueEvents = OperHelper.getInstance().deduplicate(events);
        if(uniqueEvents != null) {
            for (int i = 0; i < uniqueEvents.size(); i++) {
                if(!uniqueEvents.get(i).isCompleted()) {
                    uncompletedEvents.add(uniqueEvents.get(i));
                } else {
                    Event event = uniqueEvents.get(i);
                    completedEvents.add(event);
                    // For a completed event with snoozeUntil of 0 or more,
                    // EventsHelper.removeRepeatChild is applied to the uncompleted list. That list
                    // holds only uncompleted events seen earlier in the order.
                    if(event.getSnoozeUntil() >= 0
                            && uncompletedEvents != null
                            && !uncompletedEvents.isEmpty()) {
                        EventsHelper.removeRepeatChild(uncompletedEvents, event);
                    }
                }
            }
        }
    }

    public void setDate(Calendar date) {
        // currentDate is replaced by clearTime's result, so the adapters receive the day with its
        // time cleared.
        currentDate.setTime(date.getTime());
        currentDate = OperHelper.getInstance().clearTime(currentDate);
        if(eventsAdapter != null) {
            eventsAdapter.setDate(currentDate.getTime());
        }
        if(completedAdapter != null) {
            completedAdapter.setDate(currentDate.getTime());
        }
        if(otherAdapter != null) {
            otherAdapter.setDate(currentDate.getTime());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logs.Logger.debug("EventsOneDayBottomSheetDialog", "onWindowFocusChanged = "
                +hasFocus);
        // Losing focus, for example to another window, closes the sheet.
        if(!hasFocus) {
            this.dismiss();
        }
    }

    //Views
    private RecyclerView eventsRecycler, otherRecycler;
    private EventListAdapter<Event> eventsAdapter, otherAdapter;
    private StaggeredGridLayoutManager eventsLayoutManager, otherLayoutManager;
    private LinearLayout dataLayout;
    private TextView headerTitle;
    private ImageView expandArrow;
    private RelativeLayout expandButton;
    private View contentView;
    /**
     * Tracks the section's expanded state for the arrow; it starts false.
     */
    private boolean expanded;
}
