/*
 * Shows the calendars settings screen: a master switch for calendar sync and, under the Russian
 * locale, two holiday switches kept as attached flags in PrefsHolder. The master switch runs
 * through refreshCalendarSwitch, setCalendarSwitch and onCalendarToggled, which load calendars,
 * request calendar permissions or open confirmation dialogs. Permission answers return through
 * onPermissionsResult under codes 1100 and 11011. Dialog answers return through onActivityResult
 * under 55500 and 74749. The persisted sync flag, calendarsLoaded and the switch's checked state
 * are shared by all these paths, and confirmed enable or remove paths end in finishSync, which
 * refreshes events and widgets.
 */
package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.PermissionResultListener;
import com.melnerel.organizer.common.dialog.ConfirmActionDialogFragment;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.PermissionHelper;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.WidgetHelper;
import com.melnerel.organizer.common.oper.calendar.CalendarEntry;
import com.melnerel.organizer.common.oper.calendar.GoogleCalendarHelper;
import com.melnerel.organizer.common.ui.widgets.SettingsSwitcher;
import com.melnerel.social.SocialManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/*
	Фрагмент настроек календарей
 */
@SuppressLint("NewApi")
public class NavCalendarsSettingsFragment extends BaseNavSettingsFragment
	implements PermissionResultListener
{
	private SettingsSwitcher calendarSwitch;
	private SettingsSwitcher holidaysSwitch;
	private SettingsSwitcher workdaySwitch;
	private GoogleCalendarHelper calendarLoader;
	private ArrayList<CalendarEntry> calendars;
	/**
	 * Ids marked for sync by the last loadCalendars pass; cleared and refilled there alongside the
	 * list saved in PrefsHolder.
	 */
	private Set<String> syncedIds = new HashSet<>();
	private ArrayList<String> accountNames = new ArrayList<String>();
	private SocialManager pendingHelper = null;
	private boolean syncing = false;
	private ArrayList<String> selectedAccounts = new ArrayList<>();
	private ArrayList<String> selectedCalendars = new ArrayList<>();
	/**
	 * Set when loadCalendars gets a non-null list or a 74767 result arrives; onCalendarToggled
	 * skips reloading while it is true, and a confirmed desync resets it.
	 */
	private boolean calendarsLoaded;
	private boolean holidaysOn;
	private boolean workHolidaysOn;

	// обработчик сообщений
	private CalendarHandler messageHandler = new CalendarHandler(this);

	/**
	 * Holds the fragment only through a WeakReference, so a queued message does not keep a
	 * destroyed fragment reachable; once the fragment is collected the message is only logged.
	 */
	static class CalendarHandler extends Handler
	{
		private final WeakReference<NavCalendarsSettingsFragment> fragmentRef;

		CalendarHandler(NavCalendarsSettingsFragment fragment)
		{
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			NavCalendarsSettingsFragment activity = fragmentRef.get();
			if (activity != null)
			{
				activity.onMessage(msg);
			} else
			{
				Logs.info("NavSynchSettingsFragment", "activity is null");
			}
		}
	}

	private void onMessage(Message msg)
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mode = R.layout.nav_menu_calendars;
		final View view = inflater.inflate(mode, container, false);
		bind(view, R.string.menu_calendars, -1, R.drawable.ic_sidebar_calendar);
		calendarSwitch = (SettingsSwitcher) view.findViewById(R.id.gcalendar_switch);
		holidaysSwitch = (SettingsSwitcher) view.findViewById(R.id.holidays_switch);
		workdaySwitch = (SettingsSwitcher) view.findViewById(R.id.workday_switch);
		// Restores the master switch from the persisted flag before any of its listeners are
		// installed.
		refreshCalendarSwitch();

		setupHolidaysSwitch();
		setupWorkdaySwitch();
		return view;
	}

	private void setupHolidaysSwitch()
	{
		if (OperHelper.getInstance().isRussianLocale())
		{
			// российская локаль
			holidaysSwitch.setVisibility(View.VISIBLE);
			// The shown state comes from the holidays key alone, while the listener writes both
			// holiday keys together.
			holidaysOn = isCalendarEnabled(holidaysKey());
			holidaysSwitch.getSwitch().setChecked(holidaysOn);
			holidaysSwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// One switch drives both holiday calendars; reloadAll then rebuilds events
					// with the new flags.
					setCalendarEnabled(holidaysKey(), isChecked);
					setCalendarEnabled(nationalHolidaysKey(), isChecked);
					EventsHelper.getInstance(getActivity()).reloadAll();
				}
			});
		} else
		{
			holidaysSwitch.setVisibility(View.GONE);
		}
	}



	/**
	 * Same pattern as the holidays switch, but for the single work holidays key.
	 */
	private void setupWorkdaySwitch()
	{
		if (OperHelper.getInstance().isRussianLocale())
		{
			// российская локаль
			workdaySwitch.setVisibility(View.VISIBLE);
			workHolidaysOn = isCalendarEnabled(workHolidaysKey());
			workdaySwitch.getSwitch().setChecked(workHolidaysOn);
			workdaySwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					setCalendarEnabled(workHolidaysKey(), isChecked);
					EventsHelper.getInstance(getActivity()).reloadAll();
				}
			});
		} else
		{
			workdaySwitch.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks whether to turn sync off; onActivityResult handles request code 55500 by reading the
	 * boolean extra res.
	 */
	public void showDesyncDialog()
	{
		final ConfirmActionDialogFragment dialogFragment = new ConfirmActionDialogFragment();
		dialogFragment.setTargetFragment(this, 55500);
		dialogFragment.show(getFragmentManager(), "really_desync_google_calendar");
		Bundle settings = new Bundle();
		settings.putString("title", getResources().getString(R.string.dialog_google_desync_title));
		settings.putString("text", getResources().getString(R.string.really_desync_google_calendar));
		settings.putString("ok_btn_text", getResources().getString(R.string.switch_off_upper_case));
		settings.putString("cancel_btn_text", getResources().getString(R.string.cancel_upper_case));
		settings.putInt("result_code", 55500);
		dialogFragment.setArguments(settings);
	}

	/**
	 * Second step after a confirmed desync; onActivityResult handles 74749, where either answer
	 * turns sync off and only yes also clears the events database.
	 */
	public void showRemoveDialog()
	{
		final ConfirmActionDialogFragment dialogFragment = new ConfirmActionDialogFragment();
		dialogFragment.setTargetFragment(this, 74749);
		dialogFragment.show(getFragmentManager(), "really_remove_google_calendar");
		Bundle settings = new Bundle();
		settings.putString("title", getResources().getString(R.string.dialog_google_desync_title));
		settings.putString("text", getResources().getString(R.string.really_remove_google_calendar));
		settings.putString("ok_btn_text", getResources().getString(R.string.remove));
		settings.putString("cancel_btn_text", getResources().getString(R.string.no_remove));
		settings.putInt("result_code", 74749);
		dialogFragment.setArguments(settings);
	}

	/**
	 * Shown when the switch is on but no calendars were found.
	 */
	private void showAddAccountDialog()
	{
		final ConfirmActionDialogFragment dialogFragment = new ConfirmActionDialogFragment();
		dialogFragment.setTargetFragment(this, 74745);
		dialogFragment.show(getFragmentManager(), "add_google_acc");
		Bundle settings = new Bundle();
		settings.putString("text", getResources().getString(R.string.no_active_accounts_wanna_add));
		settings.putString("ok_btn_text", getResources().getString(R.string.add_upper_case));
		settings.putString("cancel_btn_text", getResources().getString(R.string.no_upper_case));
		settings.putInt("result_code", 74745);
		dialogFragment.setArguments(settings);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// This branch tests resultCode, not requestCode: any result with code 74767 marks
		// calendars loaded, sets the sync flag and refreshes the switch.
		if (resultCode == 74767)
		{
			calendarsLoaded = true;
			PrefsHolder.getInstance().setSyncGoogleCalendar(true);
			refreshCalendarSwitch();
		} else if (requestCode == 55500)
		{
			// Yes resets calendarsLoaded so a later enable reloads, then asks about removal. No
			// calls refreshCalendarSwitch; with the flag still on, that rechecks the switch, and
			// the attached listener runs onCalendarToggled again.
			boolean result = data.getBooleanExtra("res", false);
			if (result)
			{
				calendarsLoaded = false;
				showRemoveDialog();
			} else
			{
				refreshCalendarSwitch();
			}
		} else if (requestCode == 74749)
		{
			boolean result = data.getBooleanExtra("res", false);
			// The flag and the saved calendar list are cleared whichever button was pressed; the
			// answer only decides whether stored events are wiped before the refresh.
			PrefsHolder.getInstance().setSyncGoogleCalendar(false);
			PrefsHolder.getInstance().clearSyncedGoogleCalendars();
			if (result)
			{
				EventsHelper.getInstance(getActivity()).getRequester().clearEventsDatabase();
			}
			finishSync();
		}
	}

	/**
	 * Holiday flags reuse PrefsHolder's attached-by-title storage; title is one of the three fixed
	 * keys below.
	 */
	private void setCalendarEnabled(String title, boolean enabled)
	{
		PrefsHolder.getInstance().setAttached(title, enabled);
	}

	private boolean isCalendarEnabled(String title)
	{
		return PrefsHolder.getInstance().isAttached(title);
	}

	private String workHolidaysKey(){return "CalendarWorkHolidays";}
	private String holidaysKey(){return "CalendarHolidays";}
	private String nationalHolidaysKey(){return "CalendarNational";}

	/**
	 * Saves the id with its account name, records it in syncedIds and enables sync for that
	 * account; calendarLoader must already be set, which loadCalendars does before calling this.
	 */
	private void syncCalendar(CalendarEntry gs)
	{
		String id = gs.getId();
		PrefsHolder.getInstance().addSyncedGoogleCalendar(id, gs.getAccountName());
		Logs.info("NavSynchSettingsFragment", "ADDED id=" + id);
		if (syncedIds == null)
		{
			syncedIds = new TreeSet<String>();
		}
		syncedIds.add(id);
		calendarLoader.enableSync(gs.getAccountName());
	}

	/**
	 * Creates a fresh helper each call and replaces the saved sync list with calendars that have a
	 * name, are visible and sync events. For example, three calendars with one hidden leave two
	 * saved ids. A null list leaves the saved list and calendarsLoaded as they were. accountNames
	 * is never cleared, only extended without duplicates.
	 */
	private void loadCalendars()
	{
		calendarLoader = new GoogleCalendarHelper(getActivity());
		calendars = calendarLoader.getCalendars();
		if (calendars != null)
		{
			Logs.warning("NavSynchSettingsFragment", "gCalendars = " + calendars.size());
			PrefsHolder.getInstance().clearSyncedGoogleCalendars();
			syncedIds.clear();
			for (CalendarEntry gs : calendars)
			{
				if (gs.getName() != null && gs.isVisible() && gs.isSyncEvents())
				{
					String id = gs.getId();
					// добавляем название аккаунта в список
					if (!accountNames.contains(gs.getAccountName()))
					{
						accountNames.add(gs.getAccountName());
					}
					// включаем синхронизацию
					syncCalendar(gs);

					// Only logs accounts whose automatic sync is off; nothing is changed.
					if (gs.getAccountName() != null && !calendarLoader.isSyncEnabled(gs.getAccountName()))
					{
						Logs.info("NavSynchSettingsFragment", "g.getAccountName()=" + gs.getAccountName() + " getSyncAutomatically= FALSE , id=" + id);
					}
				}
			}
			calendarsLoaded = true;
		}
	}

	/**
	 * Brings the master switch in line with the persisted flag, then replaces its listener. On the
	 * first call no listener exists, so changing the switch here is silent. On later calls the
	 * previous listener is still attached, so a state change runs onCalendarToggled.
	 */
	private void refreshCalendarSwitch()
	{
		if (PrefsHolder.getInstance().isSyncGoogleCalendar())
		{
			enableCalendarSync();
		} else if (calendarSwitch.getSwitch().isChecked())
		{
			calendarSwitch.getSwitch().setChecked(false);
		}

		calendarSwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onCalendarToggled(isChecked);
			}
		});
	}

	/**
	 * With permissions present it goes straight to finishSync. Otherwise it requests read and
	 * write calendar permission under 11011, and onPermissionsResult calls back here once they are
	 * granted.
	 */
	private void checkCalendarPermission()
	{
		if (PermissionHelper.hasCalendarPermissions(getActivity()))
		{
			finishSync();
		} else
		{
			PermissionHelper.getInstance(getActivity()).setListener(NavCalendarsSettingsFragment.this);
			ActivityCompat.requestPermissions(getActivity(), new String[]{
				Manifest.permission.READ_CALENDAR,
					Manifest.permission.WRITE_CALENDAR},
				11011);
		}
	}

	private void finishSync()
	{
		EventsHelper.getInstance(getActivity()).refreshEvents(true);
		WidgetHelper.updateWidgets();
	}

	/**
	 * With permissions it loads calendars, checks the switch and persists the flag. Otherwise the
	 * 1100 request returns through onPermissionsResult, which calls this method again or unchecks
	 * the switch.
	 */
	private void enableCalendarSync()
	{
		if (PermissionHelper.hasCalendarPermissions(getActivity()))
		{
			loadCalendars();
			setCalendarSwitch(true);
			PrefsHolder.getInstance().setSyncGoogleCalendar(true);
		} else
		{
			PermissionHelper.getInstance(getActivity()).setListener(NavCalendarsSettingsFragment.this);
			ActivityCompat.requestPermissions(getActivity(), new String[]{
				Manifest.permission.READ_CALENDAR,
					Manifest.permission.WRITE_CALENDAR},
				1100);
		}
	}

	/**
	 * Checking an unchecked switch relies on its listener to reach onCalendarToggled; an already
	 * checked switch would not fire, so onCalendarToggled is called directly.
	 */
	private void setCalendarSwitch(boolean isChecked)
	{
		if (isChecked)
		{
			if (!calendarSwitch.getSwitch().isChecked())
			{
				calendarSwitch.getSwitch().setChecked(isChecked);
			} else
			{
				onCalendarToggled(isChecked);
			}
		} else
		{
			calendarSwitch.getSwitch().setChecked(isChecked);
		}
	}

	/**
	 * Reads the switch itself; the isChecked argument is not used.
	 */
	private void onCalendarToggled(boolean isChecked)
	{
		if (calendarSwitch.getSwitch().isChecked())
		{
			if (PermissionHelper.hasCalendarPermissions(getActivity()))
			{
				if (!calendarsLoaded)
				{
					loadCalendars();
				}


				// A null list and an empty list both lead to the add-account dialog, and the sync
				// flag is not set.
				if (calendars == null || calendars.size() == 0)
				{
					showAddAccountDialog();
				} else
				{
					PrefsHolder.getInstance().setSyncGoogleCalendar(true);
					Logs.info("NavSynchSettingsFragment", "accounts=" + accountNames + ", gCalendars=" + (calendars != null ? calendars : "null"));
					// accountNames stays empty when no calendar passed the filter in
					// loadCalendars; then nothing more runs, though the flag is already set.
					if (accountNames != null && accountNames.size() > 0 && calendars != null)
					{
						checkCalendarPermission();
					}
				}
			} else
			{
				enableCalendarSync();
			}
		} else
		{
			// отключение синхронизации
			if (PermissionHelper.hasCalendarPermissions(getActivity()))
			{
				// Only reached with calendar permissions; without them, turning the switch off
				// shows no dialog and leaves the persisted flag unchanged.
				showDesyncDialog();
			}
		}
	}

	@Override
	public void onPermissionsResult(int code, String[] permissions, int[] grantResults)
	{
		// Unregisters this fragment from PermissionHelper before handling the answer.
		PermissionHelper.getInstance(getActivity()).setListener(null);
		// Starts true and ANDs in each grant, so an empty grantResults array stays true; that is
		// why hasCalendarPermissions is checked again below.
		boolean result = true;
		for (int r : grantResults)
		{
			result &= r == PackageManager.PERMISSION_GRANTED;
		}
		switch (code)
		{
			case 1100:
			{
				if (result && PermissionHelper.hasCalendarPermissions(getActivity()))
				{
					enableCalendarSync();
				} else
				{
					// Denial unchecks the switch; the attached listener then runs
					// onCalendarToggled, which shows no dialog because permissions are missing.
					if (calendarSwitch.getSwitch().isChecked())
					{
						calendarSwitch.getSwitch().setChecked(false);
					}
				}
				break;
			}
			case 11011:
			{
				if (result && PermissionHelper.hasCalendarPermissions(getActivity()))
				{
					// checkCalendarPermission now finds permissions and calls finishSync.
					checkCalendarPermission();
				}
				break;
			}
		}
	}
}
