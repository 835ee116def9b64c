/*
 * Drives the settings screen's password row through Robolectric. A tap on the row opens the entry
 * screen, digits go straight into the on-screen keyboard's action listener, and the results are
 * read back from the PrefsHolder lock flag, the row's switch and a key file in the app's data
 * directory. Each test drops the PrefsHolder singleton and resets KeyStoreManager before it builds
 * the activity, so no lock or key from an earlier test carries over. The typing and row-opening
 * helpers idle the main looper, so posted UI work has run before views are read.
 */
package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.SettingsActivity;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.keystore.KeyStoreManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The password row of the settings screen: set a password (typed twice on the on-screen
 * keyboard), turn it off again with the right password, and the refused entries.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordFragmentTest {

    private SettingsActivity settings;

    @Before
    public void openSettings() {
        // Nulling the static field makes the next getInstance call build a fresh PrefsHolder
        // rather than reuse the one an earlier test changed.
        ReflectionHelpers.setStaticField(PrefsHolder.class, "instance", null);
        // Robolectric's device has no notification sounds: the settings screen shows "no sound"
        PrefsHolder.getInstance().setNotifSoundUri(PrefsHolder.noSoundKey);
        KeyStoreManager.reset();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the on-screen keyboard's keys: digits, or the key codes given. */
    static void type(Activity activity, String digits, int... codes) {
        KeyboardView keyboard = activity.findViewById(R.id.keyboardview);
        // The listener comes from a protected KeyboardView getter, hence the reflective call.
        KeyboardView.OnKeyboardActionListener keys =
                ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        // Each character is sent as its char value, so '1' arrives as code 49, both as the primary
        // code and as the one-element codes array.
        for (char c : digits.toCharArray()) keys.onKey(c, new int[]{c});
        for (int code : codes) keys.onKey(code, new int[]{code});
        ShadowLooper.idleMainLooper();
    }

    private void openPasswordRow() {
        settings.findViewById(R.id.ll_pass_container).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean passSwitchChecked() {
        return ((SwitchCompat) settings.findViewById(R.id.switch_pass)).isChecked();
    }

    private File keyFile() {
        // The tests take this file's existence as the sign that a password key was written.
        return new File(settings.getApplicationInfo().dataDir, "store.key");
    }

    @Test
    public void setPasswordThenTurnItOff() {
        assertFalse(passSwitchChecked());
        openPasswordRow();
        assertEquals(settings.getString(R.string.settings_title_pass_enable),
                ((TextView) settings.findViewById(R.id.toolbar_title)).getText().toString());
        type(settings, "1234");
        // The same four digits again confirm the first entry.
        type(settings, "1234");

        assertTrue(PrefsHolder.getInstance().isProtected());
        assertTrue(passSwitchChecked());
        assertTrue(keyFile().exists());

        // With the lock on, the same row now opens in disable mode, as the title check shows, and
        // one correct entry is enough to turn it off.
        openPasswordRow();
        assertEquals(settings.getString(R.string.settings_title_pass_disable),
                ((TextView) settings.findViewById(R.id.toolbar_title)).getText().toString());
        type(settings, "1234");

        assertFalse(PrefsHolder.getInstance().isProtected());
        assertFalse(passSwitchChecked());
    }

    @Test
    public void mismatchAndShortEntriesAreRefused() {
        openPasswordRow();
        type(settings, "1234");
        // The confirmation differs in its last two digits, so the screen shows the mismatch title,
        // empties the field and writes no key.
        type(settings, "1243");

        TextView confirmTitle = settings.findViewById(R.id.confirmTitle);
        assertEquals(settings.getString(R.string.confirm_password_mismatch), confirmTitle.getText().toString());
        assertEquals("", ((EditText) settings.findViewById(R.id.confirm)).getText().toString());
        assertFalse(keyFile().exists());

        // three digits are not a password: nothing is saved, and cancel leaves with the lock off
        type(settings, "123", Keyboard.KEYCODE_CANCEL);
        assertFalse(keyFile().exists());
        assertFalse(PrefsHolder.getInstance().isProtected());
        assertFalse(passSwitchChecked());
    }
}
