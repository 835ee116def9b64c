/*
 * Shows the sync settings screen with three switches, vk, ok and gl, each mirroring an attached
 * flag in PrefsHolder. Turning a switch on asks EventsHelper to log in with that switch's type
 * code and loginHandler. The handler's reply stores the flag and calls the matching setup method
 * again, which copies the flag back into the switch. Turning a switch off logs out of that type.
 * Flags read after setup form a baseline, and onDestroy reports to StatisticsTracker each switch
 * whose final state differs from it.
 */
package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.ui.widgets.SettingsSwitcher;
import com.melnerel.statisticslib.StatisticsTracker;

/*
	Фрагмент настроек синхронизации
 */
@SuppressLint("NewApi")
public class NavSynchSettingsFragment extends BaseNavSettingsFragment
{
	private SettingsSwitcher vkSwitch;
	private SettingsSwitcher okSwitch;
	private SettingsSwitcher glSwitch;
	private EventsHelper syncService;
	/**
	 * Its handler refreshes a switch when a parent request with target 13 names a type code in the
	 * social extra.
	 */
	private RequestChain socialModel;

	/**
	 * Baseline states read in onCreateView; onDestroy compares them with the switches to decide
	 * what to track.
	 */
	private boolean vkEnabled = false;
	private boolean okEnabled = false;
	private boolean glEnabled = false;

	private boolean pendingSync = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mode = R.layout.nav_menu_synch;
		final View view = inflater.inflate(mode, container, false);
		bind(view, R.string.menu_sync, -1, R.drawable.ic_sidebar_sync);
		vkSwitch = (SettingsSwitcher) view.findViewById(R.id.vk_switch);
		okSwitch = (SettingsSwitcher) view.findViewById(R.id.ok_switch);
		glSwitch = (SettingsSwitcher) view.findViewById(R.id.gl_switch);
		syncService = EventsHelper.getInstance(getActivity());
		initSocialModel();
		setupVkSwitch();
		setupOkSwitch();
		setupGlSwitch();
		// Read after the setup calls, so the baseline is the persisted state when the screen
		// opened.
		vkEnabled = PrefsHolder.getInstance().isVkAttached();
		okEnabled = PrefsHolder.getInstance().isOkAttached();
		glEnabled = PrefsHolder.getInstance().isGlAttached();
		return view;
	}

	private void initSocialModel()
	{
		socialModel = new RequestChain();
		socialModel.setHandler(new RequestChain.RequestHandler()
		{
			@Override
			public void onChildRequest(int target, Bundle result, RequestChain parent)
			{

			}

			@Override
			public void onParentRequest(int target, Bundle result, RequestChain child)
			{
				switch (target)
				{
					// Target 13 carries the type code in the social int extra; other targets and
					// unknown types are ignored.
					case 13:
					{
						int socialType = result.getInt("social");
						Logs.debug("NavSynchSettingsFragment", "LOGGEDIN type = " + socialType);
						switch (socialType)
						{
							case 33001:
							{
								setupVkSwitch();
							}
							break;

							case 33002:
							{
								setupOkSwitch();
							}
							break;

							case 33004:
							{
								setupGlSwitch();
							}
							break;
						}
					}
					break;
				}
			}
		});
	}

	/**
	 * Copies the gl flag into the switch, then replaces the listener. The old listener stays
	 * attached while setChecked runs, so on a repeat call from loginHandler a state change runs
	 * it. A refused login that unchecks the switch thus also calls logoutSocial.
	 */
	private void setupGlSwitch()
	{
		Logs.debug("NavSynchSettingsFragment", "PrefsHolder.getInstance().isGlAttached()=" + PrefsHolder.getInstance().isGlAttached());

		if (PrefsHolder.getInstance().isGlAttached())
		{
			glSwitch.getSwitch().setChecked(true);
		} else
		{
			glSwitch.getSwitch().setChecked(false);
			Logs.debug("NavSynchSettingsFragment", "gl isn't attached");
		}
		glSwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// The on toast shows as soon as login starts, before loginHandler reports the
					// outcome.
					if (OperHelper.getInstance().isNetworkAvailable(getActivity()))
					{
						syncService.loginSocial(33004, loginHandler);
						Toast.makeText(getActivity(), getResources().getString(R.string.sync_is_on), Toast.LENGTH_LONG).show();
					} else
					{
						// Offline, the flag is cleared and the switch unchecked; that setChecked
						// re-enters this listener with false, so logoutSocial and the disabled
						// toast also run.
						PrefsHolder.getInstance().setGlAttached(false);
						Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
						Logs.debug("NavSynchSettingsFragment", "glSwitch.getSwitch().setChecked(false) 1");
						glSwitch.getSwitch().setChecked(false);
					}
				} else
				{
					syncService.logoutSocial(33004);
					Toast.makeText(getActivity(), getResources().getString(R.string.gl_disabled), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Same pattern as setupGlSwitch, for the vk flag and type 33001; no toast is shown when login
	 * starts.
	 */
	private void setupVkSwitch()
	{
		Logs.debug("NavSynchSettingsFragment", "PrefsHolder.getInstance().isVkAttached()=" + PrefsHolder.getInstance().isVkAttached());

		if (PrefsHolder.getInstance().isVkAttached())
		{
			vkSwitch.getSwitch().setChecked(true);
		} else
		{
			vkSwitch.getSwitch().setChecked(false);
			Logs.debug("NavSynchSettingsFragment", "vk isn't attached");
		}
		vkSwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					if (OperHelper.getInstance().isNetworkAvailable(getActivity()))
					{
						syncService.loginSocial(33001, loginHandler);
					} else
					{
						PrefsHolder.getInstance().setVkAttached(false);
						Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
						Logs.debug("NavSynchSettingsFragment", "vkSwitch.getSwitch().setChecked(false) 1");
						vkSwitch.getSwitch().setChecked(false);
					}
				} else
				{
					syncService.logoutSocial(33001);
					Toast.makeText(getActivity(), getResources().getString(R.string.vk_disabled), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Same pattern for type 33002; unlike the vk and gl off branches, this one clears its own flag
	 * before logging out.
	 */
	private void setupOkSwitch()
	{
		if (PrefsHolder.getInstance().isOkAttached())
		{
			okSwitch.getSwitch().setChecked(true);
		} else
		{
			okSwitch.getSwitch().setChecked(false);
		}
		okSwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					// нужно синхронизировать
					if (OperHelper.getInstance().isNetworkAvailable(getActivity()))
					{
						syncService.loginSocial(33002, loginHandler);
					} else
					{
						PrefsHolder.getInstance().setOkAttached(false);
						Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
						okSwitch.getSwitch().setChecked(false);
					}
				} else
				{
					PrefsHolder.getInstance().setOkAttached(false);
					syncService.logoutSocial(33002);
					Toast.makeText(getActivity(), getResources().getString(R.string.ok_disabled), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	// статистика по изменённым переключателям синхронизации
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Only changed switches are tracked; inside this branch !glEnabled equals the switch's
		// current state, matching what vk and ok pass.
		if (glEnabled != glSwitch.getSwitch().isChecked())
		{
			trackGoogleCalendarSync(!glEnabled);
		}
		if (vkEnabled != vkSwitch.getSwitch().isChecked())
		{
			trackVkSync(vkSwitch.getSwitch().isChecked());
		}
		if (okEnabled != okSwitch.getSwitch().isChecked())
		{
			trackOkSync(okSwitch.getSwitch().isChecked());
		}
	}

	/**
	 * Each track method sends a fixed category and action, with the label picked by isEnable.
	 */
	private void trackGoogleCalendarSync(boolean isEnable)
	{
		StatisticsTracker.getInstance().track(
				"Синхронизация с календарём Google",
				"Включение/отключение синхронизации из меню",
				isEnable ? "Включение" : "Отключение");
	}

	private void trackVkSync(boolean isEnable)
	{
		StatisticsTracker.getInstance().track(
				"Синхронизация с соцсетью ВКонтакте",
				"Включение/отключение",
				isEnable ? "Включение" : "Отключение");
	}

	private void trackOkSync(boolean isEnable)
	{
		StatisticsTracker.getInstance().track(
				"Синхронизация с соцсетью Одноклассники",
				"Включение/отключение",
				isEnable ? "Включение" : "Отключение");
	}

	// messages
	private Handler loginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only what 99001 sets the flag true; 99002 and any other value leave it false.
			boolean isEnable = false;
			int type = msg.getData().getInt("social");
			Logs.debug("NavSynchSettingsFragment", "LOGGEDIN type = " + type);
			if (msg.what == 99001)
			{
				isEnable = true;
			} else if (msg.what == 99002)
			{
				isEnable = false;
			}

			// The social extra selects which flag to store and which switch to rebuild; unknown
			// types change nothing.
			switch (type)
			{
				case 33001:
				{
					// The flag is written before setupVkSwitch so the switch is rebuilt from the
					// new value.
					PrefsHolder.getInstance().setVkAttached(isEnable);
					setupVkSwitch();
				}
				break;

				case 33002:
				{
					PrefsHolder.getInstance().setOkAttached(isEnable);
					setupOkSwitch();
				}
				break;

				case 33004:
				{
					PrefsHolder.getInstance().setGlAttached(isEnable);
					setupGlSwitch();
				}
				break;

				default:
					break;
			}
		}
	};
}
