/*
 * Inflates the settings menu layout and wires three rows to actions: the settings row opens
 * SettingsActivity, the rate-us row asks OperHelper to open the market page, and the about row
 * opens AboutActivity.
 */
package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnerel.organizer.common.AboutActivity;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.SettingsActivity;
import com.melnerel.organizer.common.oper.OperHelper;

/*
	Фрагмент настроек из бокового меню
	шестеренка "настройки"
 */
public class FragmentNavSettings extends Fragment
{
	private View rootView;
	private LinearLayout settingsLayout;
	private LinearLayout rateUsLayout;
	private LinearLayout aboutLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment host adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.fragment_nav_settings, container, false);
		settingsLayout = (LinearLayout) rootView.findViewById(R.id.settings);
		settingsLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(getActivity(), SettingsActivity.class);
				startActivity(intent);
			}
		});
		rateUsLayout = (LinearLayout) rootView.findViewById(R.id.rate_us_layout);
		rateUsLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The activity is passed at click time, so the helper gets the activity the
				// fragment currently belongs to.
				OperHelper.getInstance().openMarketPage(getActivity());
			}
		});
		// The id is spelled abaout_layout in the layout resource, and this lookup must use that
		// same spelling.
		aboutLayout = (LinearLayout) rootView.findViewById(R.id.abaout_layout);
		aboutLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
			}
		});
		return rootView;
	}
}
