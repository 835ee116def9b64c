package com.melnerel.organizer.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.melnerel.organizer.common.nuovo.fragments.navsettings.SetPasswordFragment;
import com.melnerel.organizer.common.nuovo.fragments.navsettings.SettingsMainFragment;

/**
 * Settings screen opened from the drawer. It shows SettingsMainFragment; the password row replaces
 * it with SetPasswordFragment on the back stack, whose result reaches the main fragment's handler
 * (16 on, 17 off).
 */
public class SettingsActivity extends android.support.v7.app.AppCompatActivity
{
    private static final String MAIN_TAG = "settings_main";

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView = (TextView) findViewById(R.id.toolbar_title);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_container, SettingsMainFragment.newInstance(), MAIN_TAG)
                    .commit();
        }
    }

    /**
     * Set mode when no password is stored, verify (and turn off) mode when one is.
     */
    public void showPasswordFragment()
    {
        FragmentManager manager = getSupportFragmentManager();
        SettingsMainFragment mainFragment = (SettingsMainFragment) manager.findFragmentByTag(MAIN_TAG);
        SetPasswordFragment fragment = SetPasswordFragment.newInstance(false);
        if (mainFragment != null)
        {
            fragment.setHandler(mainFragment.getHandler());
        }
        manager.beginTransaction()
                .replace(R.id.settings_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void exitSettings()
    {
        finish();
    }

    public void setTitleText(int resId)
    {
        titleView.setText(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
