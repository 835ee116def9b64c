package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.ui.widgets.SettingsSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The drawer's sync row: turning Odnoklassniki on without a signed-in OK account turns it back off. */
@RunWith(RobolectricTestRunner.class)
public class NavSynchSettingsFragmentTest {

    @Test
    public void odnoklassnikiSwitchFallsBackWhenNotSignedIn() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        CompoundButton ok = ((SettingsSwitcher) main.findViewById(R.id.ok_switch)).getSwitch();
        ok.performClick();
        assertTrue(ok.isChecked());
        // the OK client answers "not logged in" on its own thread; its 99002 comes back through EventsHelper
        for (int i = 0; i < 200 && ok.isChecked(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ok.isChecked());
        assertFalse(PrefsHolder.getInstance().isOkAttached());
        // unchecking ran the switch's own turn-off path (logout and its notice)
        assertEquals(main.getString(R.string.ok_disabled), ShadowToast.getTextOfLatestToast());
    }
}
