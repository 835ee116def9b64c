/*
 * Shows one day cell of a month grid: the day number, a highlight for today, dimming for days
 * outside the shown month, and the day's events in a ListView through the inner EventsAdapter.
 * Events come in two ways: bindEvent runs a LoadEventsTask that hands the AgendaData back on the
 * main thread, where fetchEvents picks the events for date2; and the RequestChain handler in
 * bindModel receives one added or edited event (code 2) or a whole replacement list (code 4). Taps
 * open a bottom sheet of the day's events, and long presses offer to create an event for the date.
 * setDate must set date2 before a load finishes, since fetchEvents and both dialogs read it.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources.ColorRes;
import com.melnerel.organizer.common.AppResources.IdRes;
import com.melnerel.organizer.common.AppResources.LayoutRes;
import com.melnerel.organizer.common.AppResources.StringIds;
import com.melnerel.organizer.common.AppResources.StyleRes;
import com.melnerel.organizer.common.EventsOneDayBottomSheetDialog;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.fragments.EventFastDialogFragment;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.ui.ACellDay;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthEventsCell extends CalendarCellHolder {

    private Context context;
    /**
     * The cell's own list for its date, handed to the bottom sheet; the adapter keeps a separate
     * filtered copy, so the two can differ in size.
     */
    private ArrayList<Event> events = new ArrayList<>();
    private EventsAdapter adapter;
    private RelativeLayout backgroundView;
    private ListView eventList;
    private Calendar today;
    private Calendar month;
    public int cellIndex = 0;
    private LoadEventsTask loadTask;
    /**
     * True only while a LoadEventsTask is between doInBackground and onPostExecute or onCancelled;
     * startLoad cancels the old task only when this is set.
     */
    private boolean loading;
    /**
     * The cell's date, written by setDate and read by fetchEvents, the add dialog and the events
     * sheet.
     */
    private Calendar date2 = Calendar.getInstance();
    private EventsOneDayBottomSheetDialog eventDialog;
    private TextView dateView;
    private ImageView circleView;
    private RequestChain model;

    public MonthEventsCell(Context context, View itemView, Calendar month, RequestChain listener) {
        super(itemView);
        this.context = context;
        // Built while events is still empty, so the list shows no rows until a load or a handler
        // request fills it.
        adapter = new EventsAdapter(OrganizerApp.getContext(), events);
        // cellView is taken from itemView only when it is an ACellDay; the click listeners below
        // are set on cellView.
        if (itemView instanceof ACellDay) {
            cellView = itemView;
        }

        bindModel(listener);

        // Taken once when the holder is built, so updateTodayFlag compares against that day for
        // the holder's whole life.
        today = Calendar.getInstance();
        // setMonth later writes into this same Calendar object rather than replacing it.
        this.month = month;

        backgroundView = (RelativeLayout) itemView.findViewById(IdRes.background);
        dateView = (TextView) itemView.findViewById(IdRes.date_view);

        eventList = (ListView) itemView.findViewById(IdRes.events);
        eventList.setAdapter(adapter);
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showEventsDialog();
            }
        });
        eventList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showAddDialog();
                // Returning true consumes the long press so no item click fires after it.
                return true;
            }
        });

        circleView = (ImageView) itemView.findViewById(IdRes.circle);

        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEventsDialog();
            }
        });

        cellView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showAddDialog();
                return true;
            }
        });
    }

    private void bindModel(RequestChain listener) {
        // The parent listener is wrapped in a new chain; this same model is passed to the
        // new-event fragment and the events sheet so their requests reach the handler below.
        model = new RequestChain(listener);
        model.setHandler(new RequestChain.RequestHandler() {
            @Override
            public void onParentRequest(int code, Bundle data, RequestChain chain) {
                Event event = null;
                if (data != null) {
                    event = data.getParcelable("event");
                }

                switch (code) {
                    case 2:
                        if (event != null)
                            addEvent(event);
                        break;
                    case 4:
                        // Code 4 reads data without a null check, so it needs a Bundle; a missing
                        // "event_list" just empties the cell.
                        ArrayList<Event> newEvents = (ArrayList<Event>) data.getSerializable("event_list");
                        events.clear();
                        if (newEvents != null) {
                            events.addAll(newEvents);
                        }
                        // The adapter rebuilds its rows from events, so the filtering in
                        // addFilteredEvents applies again.
                        adapter.replaceItems(events);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }


            @Override
            public void onChildRequest(int code, Bundle data, RequestChain chain) {

            }
        });
    }

    private void addEvent(Event event) {
        // Upsert by id: an existing entry is removed and the new one appended, e.g. ids [5, 7]
        // plus event 5 gives [7, 5].
        int i = indexOfEvent(events, event.getId());
        if (i >= 0)
            events.remove(i);
        events.add(event);
        adapter.replaceItems(events);
        adapter.notifyDataSetChanged();
    }

    // Helpers
    private int indexOfEvent(ArrayList<Event> list, long eventId) {
        // Linear scan returning the first matching position, or -1 for a null or empty list or no
        // match.
        int index = -1;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == eventId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void showAddDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, StyleRes.AlertDialog);

        builder.setTitle(StringIds.new_task)
                .setMessage(StringIds.create_new_event_for_this_date_)
                .setPositiveButton(StringIds.create_upper_case, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openNewEventFragment();
                    }
                })
                .setNegativeButton(StringIds.cancel_upper_case, null)
                .create().show();
    }

    private void openNewEventFragment() {
        EventFastDialogFragment fragment = new EventFastDialogFragment();
        // context must be an AppCompatActivity or this cast throws.
        fragment.show(((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager(), "newEvent");
        Bundle bundle = new Bundle();
        bundle.putSerializable("date", date2);
        fragment.setArguments(bundle);
        // Passing model lets the fragment report its result back through the handler set up in
        // bindModel.
        fragment.setListener(model);
    }

    private void showEventsDialog() {
        try {
            eventDialog = new EventsOneDayBottomSheetDialog(context,
                    date2.getTime(), events, model);
            eventDialog.show();
        } catch (Exception e) {
            Logs.Logger.logException("ViewHolderMonthEvents", e);
        }
    }

    @Override
    public void setSelected(boolean flag) {

    }

    private void setDayText(String day) {
        if (dateView != null) {
            dateView.setText(day);
        }
    }

    // true shows the cell at full opacity, false fades it out
    public void setDimmed(boolean dimmed) {
        // updateMonthFlag passes inMonth here, so days of the shown month get alpha 1.0 and days
        // outside it 0.4.
        if (dimmed) {
            dateView.setAlpha(1f);
            eventList.setAlpha(1f);
        } else {
            dateView.setAlpha(0.4f);
            eventList.setAlpha(0.4f);
        }
    }

    public void setToday(boolean isToday) {
        if (isToday) {
            backgroundView.setBackgroundColor(OrganizerApp.getContext().getResources().getColor(ColorRes.background_today));
            circleView.setVisibility(View.VISIBLE);
            dateView.setTextColor(OrganizerApp.getContext().getResources().getColor(ColorRes.whitecolor));
        } else {
            backgroundView.setBackgroundColor(OrganizerApp.getContext().getResources().getColor(ColorRes.whitecolor));
            // INVISIBLE keeps the circle's space in the layout, so the date text does not shift
            // between today and other days.
            circleView.setVisibility(View.INVISIBLE);
            dateView.setTextColor(OrganizerApp.getContext().getResources().getColor(ColorRes.calendar_text));
        }
    }

    @Override
    public void setDate(Calendar date) {
        // The time is copied into date2, so the caller may reuse its Calendar without moving this
        // cell's date.
        date2.setTime(date.getTime());
        setDayText(String.valueOf(date.get(Calendar.DATE)));
        updateTodayFlag(date);
        updateMonthFlag(date);
    }

    @Override
    public void setMonth(Calendar month) {
        this.month.setTime(month.getTime());
    }

    private void updateTodayFlag(Calendar date) {
        // All three fields must match; the same day number in another month or year is not today.
        boolean isToday = date.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                date.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                date.get(Calendar.DATE) == today.get(Calendar.DATE);
        setToday(isToday);
    }

    private void updateMonthFlag(Calendar date) {
        // Day is ignored; for a shown month of March, a leading cell from late February gives
        // false and is faded.
        boolean inMonth = date.get(Calendar.YEAR) == month.get(Calendar.YEAR) &&
                date.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        setDimmed(inMonth);
    }

    public static boolean isDayCell(int position) {
        // Positions 0 to 6 are the weekday header row, matching MonthHeaderCell.isHeaderPosition.
        return position >= 7;
    }

    public static int getLayoutId() {
        return LayoutRes.n_cell_month_events;
    }

    public static int getViewType() {
        // Distinct from the header cell (1) and note card (5) so an adapter can tell the holders
        // apart.
        return 2;
    }

    public Calendar getCalendar() {
        return date2;
    }

    @Override
    public void bindEvent(AgendaData data) {
        if (data != null) {
            data.getType();
            startLoad(data);
        }
    }

    private void startLoad(AgendaData data) {
        // A cancelled task runs onCancelled instead of onPostExecute, so only the newest data
        // reaches fetchEvents.
        if (loading && (loadTask != null))
            loadTask.cancel(true);
        loading = false;
        loadTask = new LoadEventsTask();
        loadTask.execute(data);
    }

    private void fetchEvents(AgendaData data) {
        ArrayList<Event> eventList = new ArrayList<>();
        if (data != null) {
            Date date = getCalendar().getTime();
            // getEventsOn may return null; that case is turned into an empty list below.
            eventList = data.getEventsOn(date);
        }
        // && binds tighter than ||, so the cell updates when the new list or the old one has
        // items; with both empty nothing changes and the pending event is not checked, while old
        // [a] with new [] clears the rows.
        if (eventList != null && eventList.size() != 0 || events != null && events.size() != 0) {
            // events now refers to the list from data, not the one created with the field.
            events = eventList;
            if (events == null)
                events = new ArrayList<>();

            adapter.replaceItems(events);
            checkPendingEvent();
        }
    }

    private void checkPendingEvent() {
        Event e = PrefsHolder.getInstance().getResumeEvent();
        if (e != null) {
            // The stored resume event is cleared before the sheet opens, so only the first cell
            // whose date matches it by isSameMonthDay opens it.
            boolean matched = OperHelper.getInstance().isSameMonthDay(e.getStartCalendar(), date2);
            if (matched) {
                PrefsHolder.getInstance().setResumeEvent(null);
                showEventsDialog();
            }
        }
    }


    /**
     * Keeps its own items list, rebuilt by replaceItems, so changes to the outer events only show
     * after replaceItems and a notify.
     */
    private class EventsAdapter extends BaseAdapter {

        private ArrayList<Event> items;
        private Context context;
        private LinearLayout cellBackground;
        private TextView titleView;

        EventsAdapter(Context context, ArrayList<Event> events) {
            this.context = context;
            this.items = new ArrayList<>();
            this.items.addAll(events);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so they shift whenever the rows are rebuilt.
            return i;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(LayoutRes.n_cell_month_events_of_day, viewGroup, false);
            }

            // Each view, its background and its title are tagged with the row position.
            convertView.setTag(Integer.valueOf(index));
            cellBackground = (LinearLayout) convertView.findViewById(IdRes.background);
            cellBackground.setTag(Integer.valueOf(index));
            titleView = (TextView) convertView.findViewById(IdRes.title);
            // When index is past items, a recycled view keeps the text and color it had before.
            if (items != null && index < items.size()) {
                cellBackground.setBackgroundColor(items.get(index).getReminderTime());
                titleView.setText(items.get(index).getDescription());
            }
            titleView.setTag(Integer.valueOf(index));
            Logs.Logger.debug("ViewHolderMonthEvents", getCalendar().getTime()
                    + " >>> view show even = " + titleView.getText() + " count = " + getCount() + " position = " + index);

            return convertView;
        }

        public void replaceItems(ArrayList<Event> events) {
            Logs.Logger.debug("ViewHolderMonthEvents", getCalendar().getTime()
                    + " >>> view setDatas date = " + date2.getTime());
            // Cleared first so a null list leaves the adapter empty rather than stale.
            items.clear();
            if (events != null) {
                addFilteredEvents(events);
            }
        }

        private void addFilteredEvents(ArrayList<Event> loadedEvents) {
            if (loadedEvents == null)
                loadedEvents = new ArrayList<>();
            // Duplicates are removed by OperHelper before any row is added.
            List<Event> filteredList = OperHelper.getInstance().deduplicate(loadedEvents);
            if (filteredList != null) {
                for (int i = 0; i < filteredList.size(); i++) {
                    Event e = filteredList.get(i);
                    if (!e.isCompleted()) {
                        items.add(e);
                    } else if (e.getSnoozeUntil() >= 0 && items != null && !items.isEmpty()) {
                        EventsHelper.removeRepeatChild(items, e);
                    }
                }
            }
        }
    }

    /**
     * fetchEvents changes the adapter's rows and may open the sheet, so it runs in onPostExecute
     * on the main thread, and the adapter is notified after it.
     */
    private class LoadEventsTask extends AsyncTask<AgendaData, Void, AgendaData> {

        @Override
        protected void onCancelled(AgendaData data) {
            super.onCancelled(data);
            loading = false;
        }

        @Override
        protected AgendaData doInBackground(AgendaData... params) {
            // Runs on the worker thread and only passes the data through; the real work happens in
            // onPostExecute.
            loading = true;
            AgendaData data = params[0];
            return data;
        }

        @Override
        protected void onPostExecute(AgendaData data) {
            super.onPostExecute(data);
            loading = false;
            fetchEvents(data);
            adapter.notifyDataSetChanged();
        }
    }
}
