/*
 * Grants the location permissions but switches on no location provider, then opens the full editor
 * through MapsActivityTest's helper and presses its map button. No activity may start; instead the
 * "location" fragment must be showing the location-setting title. Checking its do-not-show box
 * must update PrefsHolder at once. Its cancel button must store SHOW_WEATHER as false and remove
 * the fragment.
 */
package com.melnerel.organizer.common.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.MapsActivityTest;
import com.melnerel.organizer.common.oper.PrefsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * With no location provider on, the editor's map button asks the main screen (request code 8) for
 * the location-setting dialog; its box stops the automatic prompt and its cancel turns weather off.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDialogFragmentTest {

    @Test
    public void mapButtonWithoutProviderShowsTheLocationDialog() {
        ActivityCompatMain main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        // Only the permissions are granted here; unlike in MapsActivityTest, no provider is
        // enabled.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MapsActivityTest.openEditor(main, "Walk").getView()
                .findViewById(AppResources.IdRes.remind_map).performClick();
        ShadowLooper.idleMainLooper();
        // A null next activity shows that the map button did not open MapsActivity.
        assertNull(shadowOf(main).getNextStartedActivity());

        LocationDialogFragment shown = (LocationDialogFragment) main.getSupportFragmentManager().findFragmentByTag("location");
        Dialog dialog = shown.getDialog();
        assertEquals(main.getString(AppResources.StringIds.full_edit_loc_setting),
                ((TextView) dialog.findViewById(AppResources.IdRes.title)).getText().toString());
        CheckBox doNotShow = dialog.findViewById(AppResources.IdRes.do_not_show_again_ckeck);
        assertEquals(View.VISIBLE, doNotShow.getVisibility());
        // The click alone must clear the flag, before any dialog button is pressed.
        doNotShow.performClick();
        assertFalse(PrefsHolder.getInstance().isShowWeatherLocationDlg());

        dialog.findViewById(AppResources.IdRes.cancel_btn).performClick();
        // Idling lets the dialog's removal run, so the "location" tag is gone by the last check.
        ShadowLooper.idleMainLooper();
        // SHOW_WEATHER is read straight from the preferences file named by PrefsHolder.prefsName,
        // with true as the default, so only a stored false passes.
        assertFalse(main.getSharedPreferences(PrefsHolder.prefsName, 0).getBoolean("SHOW_WEATHER", true));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("location"));
    }
}
