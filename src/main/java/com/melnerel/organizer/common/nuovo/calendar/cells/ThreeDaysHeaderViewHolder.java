/*
 * Shows a three-day header cell with the weekday name, the day number and a background that marks
 * today. Selection, month and event binding have no effect here.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.ui.ACellDay;

import java.util.Calendar;

public class ThreeDaysHeaderViewHolder extends CalendarCellHolder {

	public TextView weekdayView;
	public TextView dayNumberView;
	/**
	 * Captured when the holder is created, so "today" is the creation day.
	 */
	private Calendar today = Calendar.getInstance();
	private RelativeLayout background;
	private String[] dayNames;

	@Override
	public void setSelected(boolean yes) {

	}

	public void setToday(boolean yes) {
		if (yes) {
			background.setBackgroundColor(OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.background_today));
		} else {
			background.setBackgroundColor(OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.whitecolor));
		}
	}

	public ThreeDaysHeaderViewHolder(View view) {
		super(view);
		dayNames = OrganizerApp.getContext().getResources().getStringArray(AppResources.ArrayRes.days_of_week_small);
		// cellView is assigned only for ACellDay views.
		if (view instanceof ACellDay) {
			this.cellView = (ACellDay) view;
		}
		background = (RelativeLayout) view.findViewById(AppResources.IdRes.background);
		weekdayView = (TextView) view.findViewById(AppResources.IdRes.date_view);
		dayNumberView = (TextView) view.findViewById(AppResources.IdRes.date_number);

	}

	@Override
	public void setDate(Calendar date) {
		refreshToday(date);
		if (weekdayView != null)
			weekdayView.setText(dayNames[date.get(Calendar.DAY_OF_WEEK) - 1]);
		if (dayNumberView != null) {
			dayNumberView.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
		}

	}

	private void refreshToday(Calendar date) {
		// Compares the year, month and day fields only, so any time of day on today's date counts
		// as today.
		setToday(date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& date.get(Calendar.MONTH) == today.get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void setMonth(Calendar month) {
	}

	/**
	 * Always the opposite of ThreeDaysEventsViewHolder.isWideSpan for the same count; for example,
	 * 2 is compact and not wide.
	 */
	public static boolean isCompactLayout(int daySpanCount) {
		return daySpanCount < 3;
	}

	public static int getLayoutId() {
		return AppResources.LayoutRes.n_cell_threedays_header;
	}

	public static int getViewType() {
		return 3;

	}

	@Override
	public void bindEvent(AgendaData event) {

	}
}
