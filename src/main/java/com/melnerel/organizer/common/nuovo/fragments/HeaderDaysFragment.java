/*
 * Builds a grid of seven day headers, Monday to Sunday, for the week that contains a selected
 * date, and can mark one header as selected. The date comes from the arguments in onCreate.
 * buildDays fills days, setupAdapter builds a CalendarEventsAdapter over them with the style,
 * colour and listener from setHeaderConfig, and setDate repeats both steps whenever the date
 * changes. Event data arrives through setEventDatas or markSelectedDate, is kept in dataModel and
 * is handed to every new adapter. setHeaderConfig must run before the view is created for its
 * values to reach the first adapter.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.CalendarEventsAdapter;
import com.melnerel.organizer.common.nuovo.calendar.cells.OneDayHeaderViewHolder;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.CalendarListener;
import com.melnerel.organizer.common.nuovo.model.ViewHolderFactory;
import com.melnerel.organizer.common.oper.OperHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HeaderDaysFragment extends Fragment
{
	private RecyclerView weekdaysList;
	private CalendarEventsAdapter adapter;
	/**
	 * Replaced in onCreate by the argument, which may be null; in that case onCreateView builds
	 * nothing.
	 */
	private Calendar selectedDate = Calendar.getInstance();
	/**
	 * The last event data received, kept so that a rebuilt adapter can be given it again.
	 */
	private AgendaData dataModel;
	private boolean ready;
	/**
	 * Seven consecutive dates, Monday first. The same list is cleared and refilled on every
	 * rebuild.
	 */
	private ArrayList<Date> days;
	private int styleRes;
	private int colorRes;
	private GridLayoutManager layoutManager;

	private ViewHolderFactory headerAdapter;

	private CalendarListener headerConfig;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		selectedDate = (Calendar) getArguments().getSerializable("date");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(AppResources.LayoutRes.n_fragment_week_header, container, false);
		weekdaysList = (RecyclerView) rootView.findViewById(AppResources.IdRes.weekdays);
		if (selectedDate != null) {
			// setupAdapter must run before setDate, because setDate does nothing until
			// layoutManager exists. setDate then rebuilds the days and the adapter once more from
			// the cleared date.
			buildDays(selectedDate);
			setupAdapter();
			setDate(selectedDate);
			if (dataModel != null) {
				adapter.setEvents(dataModel);
			}
		}
		return rootView;
	}

	private void buildDays(final Calendar selectedDate)
	{
		// set HEADER viewHolder date
		if (days == null) {
			days = new ArrayList<>();
		} else {
			days.clear();
		}
		Calendar date = OperHelper.getInstance().clearTime(selectedDate);
		Calendar firstWeek = Calendar.getInstance();
		firstWeek.setTime(date.getTime());
		// Steps back to Monday. A Wednesday (DAY_OF_WEEK 4) has index 3 and moves back 2 days; a
		// Sunday (1) has index 7 and moves back 6.
		firstWeek.add(Calendar.DATE, -(toWeekIndex(firstWeek.get(Calendar.DAY_OF_WEEK)) - 1));
		Calendar todayCell = Calendar.getInstance();
		OperHelper.getInstance().clearTime(todayCell);
		for (int i = 0; i < 7; i++) {
			days.add(firstWeek.getTime());
			firstWeek.add(Calendar.DATE, 1);
		}
	}

	/**
	 * Maps Calendar's Sunday-first numbering to a Monday-first index from 1 to 7.
	 */
	private int toWeekIndex(final int i)
	{
		//Calendar constants: Sunday = 1, Monday = 2 etc.
		return i > 1 ? i - 1 : 7;
	}

	private void setupAdapter()
	{
		headerAdapter = new ViewHolderFactory(getSafeContext(), 4, null);
		// headerConfig, styleRes and colorRes come from setHeaderConfig. If it was never called,
		// they are null and 0.
		headerAdapter.setListener(headerConfig);

		Logger.debug("FragmentHeaderDays", "new adapter date = " + selectedDate.getTime().toString());
		adapter = new CalendarEventsAdapter(styleRes,
			colorRes,
			headerAdapter,
			selectedDate,
			days);
		// The span count comes from the adapter, and orientation 1 is vertical in RecyclerView's
		// constants. A span lookup is installed only when the factory reports a header.
		layoutManager = new GridLayoutManager(getActivity(), adapter.getColumnCount(), 1, false);
		if (headerAdapter.hasHeader()) {
			layoutManager.setSpanSizeLookup(headerAdapter.getSpanSizeLookup());
		}
		weekdaysList.setLayoutManager(layoutManager);
		weekdaysList.setAdapter(adapter);
	}

	public OneDayHeaderViewHolder markSelectedDate(final Calendar date, final AgendaData datas)
	{
		dataModel = datas;
		if (layoutManager != null) {
			// Only views currently laid out at positions 0 to 6 are checked. Every holder up to
			// and including the match gets the data, and later ones do not. Null is returned when
			// no view matches or when the layout does not exist yet.
			for (int i = 0; i < 7; i++)
			{
				View view = layoutManager.findViewByPosition(i); // check if view exist on current layout manager position
				if (view != null && view.getTag() != null) {
					if (view.getTag() instanceof OneDayHeaderViewHolder) {
						OneDayHeaderViewHolder holder = (OneDayHeaderViewHolder) view.getTag();
						holder.bindEvent(datas);
						if (OperHelper.getInstance().isSameDay(holder.getDate(), date)) {
							Logger.debug("FragmentHeaderDays", "FragmentHeaderDays setSelectedDate date = " + date.getTime() + " holder date = " + holder.getDate().getTime());
							holder.toggleSelected(true);
							return holder;
						}
					}
				}
			}
		}
		return null;
	}

	public void setHeaderConfig(final CalendarListener config, final int styleRes, final int colorRes)
	{
		// These values are read only in setupAdapter, so changing them after the view exists takes
		// effect on the next setDate.
		this.headerConfig = config;
		this.styleRes = styleRes;
		this.colorRes = colorRes;
	}


	private Context getSafeContext()
	{
		// Falls back to the application context while the fragment has no activity.
		return getActivity() != null ? getActivity() : OrganizerApp.getContext();
	}

	public void setEventDatas(final AgendaData datas)
	{
		// datas must not be null, because its midpoint is read before the null check. Data for a
		// month other than selectedDate's is ignored and not stored.
		if (OperHelper.getInstance().isSameMonth(selectedDate, datas.getMidpoint())) {
			dataModel = datas;
			if (dataModel != null && adapter != null) {
				Logger.debug("FragmentHeaderDays", "^^^^^^^^^^^^^^^");
				// Both branches give the data to the adapter and refresh it; they differ only in
				// what they log.
				switch (dataModel.getType()) {
					case 11:
						adapter.setEvents(datas);
						adapter.notifyDataSetChanged();
						Logger.debug("FragmentHeaderDays", isReady() + ") setDatas CODE_GOT_EVENTS curMonth = " + selectedDate.getTime()
							+ " datasMonth = " + dataModel.getMidpoint().getTime()
							+ " from = " + (dataModel.getDateFrom() != null ? dataModel.getDateFrom().getTime() : "null")
							+ " until = " + (dataModel.getDateUntil() != null ? dataModel.getDateUntil().getTime() : "null"));
						break;
					default:
						Logger.debug("FragmentHeaderDays", "@@@ " + hashCode() + ") setEventDatas CODE_EVENT_CHANGE"
							+ " from = " + (dataModel.getDateFrom() != null ? dataModel.getDateFrom().getTime() : "nulll")
							+ " until = " + (dataModel.getDateUntil() != null ? dataModel.getDateUntil().getTime() : "nulll"));
						adapter.setEvents(datas);
						adapter.notifyDataSetChanged();
						break;
				}
			}
		}
	}

	public void setDate(final Calendar date)
	{
		// Does nothing before onCreateView has built the layout manager, and the date passed in is
		// not kept in that case.
		if (layoutManager != null && weekdaysList != null) {
			if (selectedDate == null) {
				selectedDate = Calendar.getInstance();
			}
			selectedDate.setTime(date.getTime());
			// The time of day is cleared before the week is rebuilt. Each call replaces the
			// adapter and the layout manager with new ones.
			selectedDate = OperHelper.getInstance().clearTime(selectedDate);
			buildDays(selectedDate);
			setupAdapter();
			if (dataModel != null) {
				adapter.setEvents(dataModel);
			}
			adapter.updateDates(selectedDate, days);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Resets the private Fragment field "mChildFragmentManager" through reflection.
		try {
			// Clearing the field makes the next getChildFragmentManager call build a new manager
			// instead of reusing the one from the previous host. If the support library has no
			// such field, detaching throws.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void refresh()
	{
		// Does nothing before the adapter exists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public boolean isReady()
	{
		return ready;
	}
}
