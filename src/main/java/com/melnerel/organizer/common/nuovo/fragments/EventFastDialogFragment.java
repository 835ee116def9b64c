/*
 * Shows a small dialog, anchored to the bottom of the screen, that creates an event from a title,
 * a date and an optional time. It also has a reminder toggle that appears only once a time is
 * chosen. onCreate takes the start date from the arguments, and bindViews wires every control and
 * renders the initial whole-day state. The date and time pickers feed setDate and setTime, which
 * update selectedDate, currentTime and the flags that buildEvent reads. Pressing Done saves
 * through EventsHelper and reports code 2 to the RequestChain given to setListener, while the
 * full-editor icon hands a built event to that chain with code 1 instead. The window moves to the
 * centre while a picker is open and back to the bottom afterwards.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.EventData;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.ui.EditTextKeyBoard;
import com.melnerel.organizer.common.oper.OperHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class EventFastDialogFragment extends DialogFragment implements NotesModel {

	private TextInputLayout titleContainer;
	private EditTextKeyBoard titleEditText;
	private ImageView setDateButton;
	private TextView dateText;
	private TextView timeText;
	private ImageView setTimeButton;
	private ImageView editFullIcon;
	/**
	 * Day the event starts on. bindViews falls back to now when the arguments carry no date, and
	 * setDate overwrites this same instance rather than replacing it.
	 */
	private Calendar selectedDate;
	private RelativeLayout reminderLayout;
	private ImageView reminderOnIcon;
	private ImageView reminderOffIcon;
	/**
	 * Can only be true while the reminder row is visible, because setReminderEnabled and
	 * setReminderVisible force it to false otherwise.
	 */
	private boolean reminderEnabled;
	/**
	 * Receives code 2 after a save, and code 1 with a built event when the full editor is
	 * requested. It may stay null, in which case both paths simply dismiss.
	 */
	private RequestChain eventAddedListener;
	/**
	 * Holds the picked hour and minute. It starts at construction time, so the first time picker
	 * opens on the current time.
	 */
	private Calendar currentTime = Calendar.getInstance();
	/**
	 * Stays true until a time is picked, because only setTime assigns it. buildEvent turns it into
	 * a duration of 960 instead of 60.
	 */
	private boolean wholeDay = true;
	/**
	 * Tells buildEvent whether the hour and minute of currentTime should be applied to the start
	 * date.
	 */
	private boolean timeSet;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(1, AppResources.StyleRes.customDialogTranspFullScreen);
		// getArguments() must be non-null here. A missing date entry leaves selectedDate null,
		// which bindViews replaces with the current time.
		selectedDate = (Calendar) getArguments().getSerializable("date");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(AppResources.LayoutRes.n_event_edit_fast, container, false);
		bindViews(view);
		// Runs after bindViews has requested focus on the title, so showKeyboard takes its title
		// branch.
		showKeyboard();
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Keeps the keyboard open and resizes the window, so the bottom-anchored dialog sits
			// above the keyboard.
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		setWindowGravity(Gravity.BOTTOM);
	}

	@Override
	public void setListener(final RequestChain listener) {
		eventAddedListener = listener;
	}

	private void bindViews(final View view) {

		titleEditText = (EditTextKeyBoard) view.findViewById(AppResources.IdRes.title);
		titleContainer = (TextInputLayout) view.findViewById(AppResources.IdRes.title_container);
		titleEditText.requestFocus();
		// Back arrives through the field's own key listener and closes the dialog without saving.
		titleEditText.setOnKeyboardListener(new EditTextKeyBoard.OnKeyboardListener() {
			@Override
			public void onKeyPressed(int keyCode) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
				}
			}
		});
		titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				boolean handled = true;
				// For an empty title, returning true consumes Done so the field stays open with
				// the error. After a successful save, false lets the default Done handling run.
				// Any other action also returns true.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (titleEditText.getText().toString().trim().isEmpty()) {
						titleContainer.setError(getString(AppResources.StringIds.event_fast_title_empty_error));
						handled = true;
					} else {
						saveNewEvent();
						handled = false;
					}
				}
				return handled;
			}
		});
		titleEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

			}


			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Any edit clears the empty-title error that Done may have shown.
				titleContainer.setErrorEnabled(false);
			}


			@Override
			public void afterTextChanged(final Editable s) {

			}
		});

		setDateButton = (ImageView) view.findViewById(AppResources.IdRes.set_date);
		dateText = (TextView) view.findViewById(AppResources.IdRes.date);
		if (selectedDate == null) {
			selectedDate = Calendar.getInstance();
		}
		setDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showDatePicker();
			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showDatePicker();
			}
		});

		setTimeButton = (ImageView) view.findViewById(AppResources.IdRes.set_time);
		timeText = (TextView) view.findViewById(AppResources.IdRes.time);
		setTimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The label is made visible before the picker opens, in case it was hidden.
				timeText.setVisibility(View.VISIBLE);
				showTimePicker();
			}
		});
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				timeText.setVisibility(View.VISIBLE);
				showTimePicker();
			}
		});

		editFullIcon = (ImageView) view.findViewById(AppResources.IdRes.edit_full);
		editFullIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				openFullEditor();
			}
		});
		reminderLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.set_reminder);
		reminderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A toggle only sticks while the reminder row is visible, which starts once a time
				// has been set.
				setReminderEnabled(!reminderEnabled);
			}
		});
		reminderOnIcon = (ImageView) view.findViewById(AppResources.IdRes.set_reminder_on);
		reminderOffIcon = (ImageView) view.findViewById(AppResources.IdRes.set_reminder_off);

		// setDate copies selectedDate onto itself and writes the formatted label, so dateText is
		// never empty after this. setWholeDayState then shows the whole-day text and hides the
		// reminder row.
		setDate(selectedDate);
		setWholeDayState();
	}

	private void openFullEditor() {
		// Without a listener, no event object is created and the dialog just closes.
		if (eventAddedListener != null) {
			final Bundle b = new Bundle();
			// The event is built from the current inputs. event_name is added only for a non-blank
			// title, and the chain passes itself as the third argument of code 1.
			b.putParcelable("event", EventsHelper.getInstance(getActivity()).createEvent(buildEvent()));
			b.putBoolean("new_event", true);
			final String name = titleEditText.getText().toString().trim();
			if (!name.isEmpty()) {
				b.putString("event_name", name);
			}
			eventAddedListener.dispatchToParent(1, b, eventAddedListener);
		}
		dismiss();
	}

	private void showDatePicker() {
		// The window is centred while the picker is up. It returns to the bottom through onDateSet
		// or through the dismiss listener, whichever runs.
		setWindowGravity(Gravity.CENTER);

		// The picker opens on today, not on selectedDate.
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
				// Only year, month and day are replaced, so the hour and minute stay at the moment
				// of picking. buildEvent passes selectedDate through clearTime before using it.
				Calendar date = Calendar.getInstance();
				date.set(Calendar.YEAR, year);
				date.set(Calendar.MONTH, month);
				date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				setDate(date);
				showKeyboard();
				setWindowGravity(Gravity.BOTTOM);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				setWindowGravity(Gravity.BOTTOM);
			}
		});
		dialog.show();
	}

	private void showTimePicker() {
		setWindowGravity(Gravity.CENTER);
		TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
				setTime(hourOfDay, minute);
				setWindowGravity(Gravity.BOTTOM);
			}
		}, currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				setWindowGravity(Gravity.BOTTOM);
			}
		});
		dialog.show();
	}

	private void setWholeDayState() {
		timeText.setVisibility(View.VISIBLE);
		timeText.setText(getResources().getString(AppResources.StringIds.for_the_whole_day));
		setReminderVisible(false);
	}

	private void setTime(final int hour, final int minute) {
		// Seconds are zeroed, so the stored time is whole minutes; hour 9 and minute 5 give the
		// label 09:05. Picking a time leaves the whole-day state and shows the reminder row, which
		// setReminderVisible also switches on.
		currentTime.set(Calendar.HOUR_OF_DAY, hour);
		currentTime.set(Calendar.MINUTE, minute);
		currentTime.set(Calendar.SECOND, 0);
		timeSet = true;

		timeText.setVisibility(View.VISIBLE);
		SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
		timeText.setText(timeSdf.format(currentTime.getTime()));
		wholeDay = false;
		setReminderVisible(true);
	}

	private void setDate(final Calendar date) {
		// A null date is ignored. The label shows a two-digit day, a two-digit month and a
		// four-digit year, separated by dots.
		if (date != null) {
			selectedDate.setTime(date.getTime());
			final SimpleDateFormat dateSdf = new SimpleDateFormat("dd.MM.yyyy");
			dateText.setText(dateSdf.format(date.getTime()));
		}
	}

	private void showKeyboard() {
		// Posting runs the request later on the view's message queue. If neither view has focus,
		// nothing is requested.
		if (titleEditText.hasFocus()) {
			titleEditText.post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		} else if (timeText.hasFocus()) {
			timeText.post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(timeText, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}
	}

	private EventData buildEvent() {
		final String title = titleEditText.getText().toString().trim();
		// A single-entry list used as remindPeriods only when the reminder is on. Otherwise
		// remindPeriods keeps whatever value EventData starts with.
		final ArrayList<Long> projects = new ArrayList<>(Arrays.asList(new Long[]{1L}));

		EventData newEvent = new EventData();

		newEvent.title = title;
		// The start is selectedDate after OperHelper.clearTime. When a time was picked, fields
		// from currentTime are then written onto it.
		newEvent.startDate = OperHelper.getInstance().clearTime(selectedDate).getTime();
		if (timeSet) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(newEvent.startDate);
			cal.set(Calendar.HOUR, currentTime.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE));
			newEvent.startDate = cal.getTime();
		}
		newEvent.timeZone = Event.defaultRawOffset;
		newEvent.id = 0;
		newEvent.category = 0;
		newEvent.geoJson = null;
		// Duration is 60 for a timed event and is replaced by 960 while wholeDay is still true.
		newEvent.duration = 60;
		newEvent.wholeDay = wholeDay;
		if (newEvent.wholeDay) {
			newEvent.duration = 960;
		}
		newEvent.complete = false;
		newEvent.countdown = false;
		if (reminderEnabled) {
			newEvent.remindPeriods = projects;
		}
		newEvent.repeatType = 0;
		newEvent.repeatCustomValue = "";
		newEvent.repeatParentId = 0L;
		newEvent.multipleDays = false;
		return newEvent;
	}

	private void saveNewEvent() {
		Logger.warning("FragmentEventFast", "onNewEventClick");
		// The same title check guards the Done handler, and bindViews always fills dateText, so in
		// practice only a blank title blocks saving. In that case the dialog stays open.
		if (!titleEditText.getText().toString().trim().isEmpty() && !dateText.getText().toString().isEmpty()) {
			EventsHelper.getInstance(getActivity()).createAndSave(buildEvent());
			if (eventAddedListener != null) {
				// Code 2 carries no bundle and no chain.
				eventAddedListener.dispatchToParent(2, null, null);
			}
			dismiss();
		}
	}

	private void setReminderEnabled(final boolean enabled) {
		// Checking visibility means a hidden row can never leave the reminder on. buildEvent
		// depends on this when it attaches remindPeriods.
		if (reminderLayout.getVisibility() == View.VISIBLE) {
			reminderEnabled = enabled;
			if (reminderEnabled) {
				reminderOnIcon.setVisibility(View.VISIBLE);
				reminderOffIcon.setVisibility(View.GONE);
			} else {
				reminderOnIcon.setVisibility(View.GONE);
				reminderOffIcon.setVisibility(View.VISIBLE);
			}
		} else {
			reminderEnabled = false;
		}
	}

	private void setReminderVisible(final boolean visible) {
		if (visible) {
			// Visibility must be set first, because setReminderEnabled ignores the request while
			// the row is hidden.
			reminderLayout.setVisibility(View.VISIBLE);
			setReminderEnabled(visible);
		} else {
			reminderLayout.setVisibility(View.GONE);
			reminderEnabled = false;
		}
	}

	private void setWindowGravity(final int gravity) {
		// Gravity changes are skipped while there is no dialog.
		if (getDialog() != null) {
			WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
			wlp.gravity = gravity;
			getDialog().getWindow().setAttributes(wlp);
		}
	}
}
