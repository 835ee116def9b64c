/*
 * Shows one day's events in a single-column RecyclerView, with a background that marks today.
 * setDate strips the time from the day and passes it to the list adapter, and bindEvent then
 * fetches that day's events from AgendaData, so setDate must come first. Events are de-duplicated,
 * sorted, and split by completion, and only the incomplete ones reach the adapter.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.EventListAdapter;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.ViewHolderFactory;
import com.melnerel.organizer.common.nuovo.ui.ACellDay;
import com.melnerel.organizer.common.nuovo.ui.CellThreeDaysEvents;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

public class ThreeDaysEventsViewHolder extends CalendarCellHolder {

	private final Context context;
	private Calendar date4 = Calendar.getInstance();

	@Override
	public void applyCellHeight(int height) {

	}

	/**
	 * Set once in the constructor, so the today highlight compares against the day the holder was
	 * built.
	 */
	private Calendar today;

	public void setToday(boolean yes) {
		if (yes) {
			backgroundLayout.setBackgroundColor(OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.background_today));
		} else {
			backgroundLayout.setBackgroundColor(OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.whitecolor));
		}
	}

	private RelativeLayout backgroundLayout;
	private RecyclerView eventsList;
	private StaggeredGridLayoutManager layoutManager;
	private EventListAdapter<Event> eventAdapter;

	private AgendaData eventSource;

	public ThreeDaysEventsViewHolder(Context context, View view) {
		super(view);
		this.context = context;

		if (view instanceof CellThreeDaysEvents) {
			this.cellView = (CellThreeDaysEvents) view;
		}
		today = Calendar.getInstance();
		backgroundLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.background);

		eventsList = (RecyclerView) view.findViewById(AppResources.IdRes.events);
		if (eventsList != null) {
			layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
			// Starts with the construction-time date; setDate replaces it with the bound day.
			eventAdapter = new EventListAdapter<>(new ViewHolderFactory(context, 3, null), null, date4.getTime());
			eventsList.setLayoutManager(layoutManager);
			eventsList.setAdapter(eventAdapter);
		}
	}

	private void refreshToday(Calendar date) {
		setToday(date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& date.get(Calendar.MONTH) == today.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void setMonth(Calendar month) {
	}

	/**
	 * True for three or more days, e.g. 3 gives true and 2 gives false.
	 */
	public static boolean isWideSpan(int daySpanCount) {
		return daySpanCount >= 3;
	}

	public static int getLayoutId() {
		return AppResources.LayoutRes.n_cell_threedays_events;
	}

	@Override
	public void setDate(Calendar date) {
		refreshToday(date);
		this.date4.setTime(date.getTime());
		// The returned calendar is stored, so date4 holds the time-cleared value whichever
		// instance clearTime returns.
		this.date4 = OperHelper.getInstance().clearTime(date4);

		Logger.debug("ViewHolderThreeDaysEvents", "setDate = " + date.getTime());

		if (eventAdapter != null) {
			eventAdapter.setDate(this.date4.getTime());
		}

	}

	@Override
	public void setSelected(boolean yes) {
		// For ACellDay cells, selection is reused as the first-column flag.
		if (cellView != null && cellView instanceof ACellDay) {
			((ACellDay) (cellView)).setIsFirstColumn(yes);
		}
	}

	public static int getViewType() {
		return 4;
	}

	public Calendar getDate() {
		return date4;
	}

	private ArrayList<Event> allDayEvents;
	private ArrayList<Event> dayEvents;

	@Override
	public void bindEvent(AgendaData event) {

		// With a null source, evs stays empty, so the adapter receives the cleared, empty list.
		eventSource = event;
		ArrayList<Event> evs = new ArrayList<>();
		// The same list objects are reused across binds, so the list handed to the adapter earlier
		// is emptied here.
		if (dayEvents != null) {
			dayEvents.clear();
		} else {
			dayEvents = new ArrayList<>();
		}
		if (allDayEvents != null) {
			allDayEvents.clear();
		} else {
			allDayEvents = new ArrayList<>();
		}
		if (eventSource != null) {
			evs = event.getEventsOn(getDate().getTime());
		}
		if (evs != null) {
			ArrayList<Event> evs1 = new ArrayList<>();
			// The TreeSet drops events that compare equal and sorts the rest by Event's natural
			// ordering.
			Set<Event> unique = new TreeSet<>();
			unique.clear();
			unique.addAll(evs);
			evs1.addAll(unique);
			splitEvents(evs1);
		}
		eventAdapter.setItems(dayEvents);
	}

	/**
	 * Example: an open event A and a completed event B give dayEvents [A] and allDayEvents [B];
	 * only A is shown.
	 */
	private void splitEvents(ArrayList<Event> evs) {
		if (evs != null) {
			for (int i = 0; i < evs.size(); i++) {
				if (!evs.get(i).isCompleted()) {
					dayEvents.add(evs.get(i));
				} else {
					allDayEvents.add(evs.get(i));
				}
			}
		}
	}
}
