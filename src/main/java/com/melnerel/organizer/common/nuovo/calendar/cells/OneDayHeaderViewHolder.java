/*
 * Shows one day's header cell: the weekday name, the day number, a tinted background and a loading
 * indicator driven by an event count. Selection is shared through the PrefsHolder singleton, which
 * stores the selected date and the one header registered as listener. Clicking a cell deselects
 * the previously registered header, registers this one, stores its date and notifies the
 * CalendarListener. setDate stores the day in the holder's own Calendar, so it must run before
 * bindEvent, which looks up the count for that day. setDate then reconciles the selected flag with
 * the stored date before restyling.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.model.AgendaData;
import com.melnerel.organizer.common.nuovo.model.CalendarListener;
import com.melnerel.organizer.common.nuovo.ui.ACellDay;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.Calendar;

public class OneDayHeaderViewHolder extends CalendarCellHolder {

	private TextView weekdayView;
	private TextView numberView;
	private int todayColor;
	private int inactiveTextColor;
	private int inactiveNumberColor;
	private int loadingColor;
	private int loadingCount;
	private ImageView loadingView;

	private Drawable loadingBackground;
	private final CalendarListener cellListener;

	private String[] dayNames;
	private boolean selected;
	/**
	 * The holder's own copy of the bound day; setDate copies the time into it so later changes to
	 * the caller's Calendar do not move it.
	 */
	private Calendar date3 = Calendar.getInstance();

	public void toggleSelected(boolean yes) {
		if (selected != yes) {
			selected = yes;
			// Restyles from the new flag before the previous header is told to deselect, so this
			// cell's bold and colours change at once.
			refreshToday(date3);
			if (selected) {
				// The self check stops this holder from unselecting itself when it is already the
				// registered listener.
				if ((PrefsHolder.getInstance().getListener() != null)
						&& (PrefsHolder.getInstance().getListener() != this))
					PrefsHolder.getInstance().getListener().toggleSelected(false);
				PrefsHolder.getInstance().setListener(this);
			}
			if (selected && (cellListener != null)) {
				// Only a day that differs from the saved one is stored and reported, so a rebind
				// that calls toggleSelected(true) for the already-saved day fires no
				// onViewChanged.
				if (!OperHelper.getInstance().isSameDay(date3, PrefsHolder.getInstance().getSelectedDate())) {
					Logger.debug("ViewHolderOneDayHeader", "ViewHolderOneDayHeader setSelected date = "
							+ date3.getTime().toString() + " saved = " + PrefsHolder.getInstance().getSelectedDate().getTime());
					PrefsHolder.getInstance().setSelectedDate(date3);
					cellListener.onViewChanged(this);
				}

			}
		}
	}

	private final int selectedTextColor;

	public OneDayHeaderViewHolder(View view, CalendarListener listener) {
		super(view);
		cellListener = listener;
		// Read by setDate at index DAY_OF_WEEK - 1, so entry 0 must be the Sunday name, since
		// Calendar.SUNDAY is 1.
		dayNames = OrganizerApp.getContext().getResources().getStringArray(AppResources.ArrayRes.days_of_week_small);
		todayColor = OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.calendar_oneday_today);
		inactiveTextColor = OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.calendar_oneday_text_inactive);
		inactiveNumberColor = OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.calendar_oneday_num_inactive);
		loadingColor = OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.calendar_oneday_loading);
		selectedTextColor = OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.black_85);

		// cellView is assigned only for ACellDay views; other views leave it as the superclass set
		// it.
		if (view instanceof ACellDay) {
			cellView = view;
		}
		weekdayView = (TextView) view.findViewById(AppResources.IdRes.date_view);
		numberView = (TextView) view.findViewById(AppResources.IdRes.date_number);

		loadingView = (ImageView) view.findViewById(AppResources.IdRes.loading);
		// Fetched once; tintBackground recolours this same drawable in place.
		loadingBackground = loadingView.getBackground();
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleSelected(true);
			}
		});
		// The tag lets code that holds only the view reach this holder.
		view.setTag(this);

	}

	@Override
	public void setSelected(boolean yes) {
	}

	/**
	 * The today colours win over the selected colours, but bold always follows selection; today
	 * and selected gives an inactiveNumberColor weekday and a todayColor day number in bold.
	 */
	public void setToday(boolean yes) {
		if (yes) {
			weekdayView.setTextColor(inactiveNumberColor);
			numberView.setTextColor(todayColor);
			tintBackground(todayColor);
		} else {
			if (selected) {
				weekdayView.setTextColor(selectedTextColor);
				numberView.setTextColor(selectedTextColor);
			} else {
				weekdayView.setTextColor(inactiveTextColor);
				numberView.setTextColor(inactiveNumberColor);
			}
			// Days other than today get the loading colour as background tint.
			tintBackground(loadingColor);
		}
		if (selected)
			numberView.setTypeface(null, Typeface.BOLD);
		else
			numberView.setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void setDate(Calendar date) {
		if (weekdayView != null)
			weekdayView.setText(dayNames[date.get(Calendar.DAY_OF_WEEK) - 1]);
		if (numberView != null)
			numberView.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));

		date3.setTime(date.getTime());
		// Example: the stored date is the 5th and this selected holder is rebound to the 6th, so
		// the comparison gives false and toggleSelected(false) drops bold and restyles. A rebind
		// onto the stored day takes the true branch and registers this holder.
		if (selected != OperHelper.getInstance().isSameDay(date3, PrefsHolder.getInstance().getSelectedDate())) {
			toggleSelected(OperHelper.getInstance().isSameDay(date3, PrefsHolder.getInstance().getSelectedDate()));
		} else {
			// Selection already matches, so only the today styling is redone.
			refreshToday(date);
		}
	}

	private void refreshToday(Calendar date) {
		setToday(OperHelper.getInstance().isToday(date));
	}

	@Override
	public void setMonth(Calendar month) {
	}

	/**
	 * Also shows or hides the indicator as a side effect; a zero or negative count hides it.
	 */
	private boolean isLoading() {
		boolean result = false;
		if (loadingCount <= 0) {
			loadingView.setVisibility(View.INVISIBLE);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			result = true;
		}
		return result;
	}

	private void tintBackground(int color) {
		// No tint is applied while the indicator is visible, and a background of any other
		// drawable type is left unchanged.
		if (!isLoading()) {
			if (loadingBackground != null && loadingBackground instanceof ShapeDrawable) {
				((ShapeDrawable) loadingBackground).getPaint().setColor(color);
			} else if (loadingBackground != null && loadingBackground instanceof ColorDrawable) {
				((ColorDrawable) loadingBackground).setColor(color);
			} else if (loadingBackground != null && loadingBackground instanceof GradientDrawable) {
				((GradientDrawable) loadingBackground).setColor(color);
			}
		}
	}

	public static int getLayoutId() {
		return AppResources.LayoutRes.n_cell_oneday_header;
	}

	public static int getViewType() {

		return 5;
	}

	/**
	 * Returns the internal Calendar itself, so changing it changes the day used by bindEvent and
	 * the selection checks.
	 */
	public Calendar getDate() {
		return date3;
	}

	@Override
	public void bindEvent(AgendaData event) {

		// A null source leaves the previous count in place.
		if (event != null) {
			try {
				// If getCountOn throws, the assignment is skipped and the old count stays; the
				// exception is only logged.
				loadingCount = event.getCountOn(getDate().getTime());
				// Refreshes only the indicator; the background tint is reapplied on the next
				// restyle.
				isLoading();
			} catch (Exception e) {
				Logger.logException("ViewHolderOneDayHeader", e);
			}
		}

	}

}
