/*
 * Drives the app's start with a stored password through Robolectric. Setup saves a key store under
 * "1234" and marks the prefs protected. Each test then builds the main activity, takes the intent
 * it started for a result, and builds the password screen from that intent. Digits go in through
 * the on-screen keyboard's own action listener, not by setting the text field. The screen's result
 * is handed back to the main activity with the shadow's receiveResult.
 */
package com.melnerel.organizer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.TextView;

import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.keystore.KeyStoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * With a password set, the app's start asks for it (EnterPasswordActivity, request 18) and opens
 * only with the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterPasswordActivityTest {

    @Before
    public void setPassword() {
        // Clears the PrefsHolder singleton so this test gets a fresh instance reading its own
        // preferences, not one kept in the static field from an earlier test in the same JVM.
        ReflectionHelpers.setStaticField(PrefsHolder.class, "instance", null);
        Context app = RuntimeEnvironment.getApplication();
        new KeyStoreManager(app).saveKeyStore("1234");
        // Reset is called after saving so the key store starts locked and the password screen has
        // to unlock it; the first test checks it is still not ready after a wrong entry.
        KeyStoreManager.reset();
        PrefsHolder.getInstance().setProtected(true);
    }

    private static void type(Activity activity, String digits) {
        KeyboardView keyboard = activity.findViewById(R.id.keyboardview);
        KeyboardView.OnKeyboardActionListener keys =
                ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        // Each character goes in as its own key code, so "1234" sends four events with codes 49,
        // 50, 51 and 52. The looper is then idled so posted UI updates land before the assertions.
        for (char c : digits.toCharArray()) keys.onKey(c, new int[]{c});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startAsksForPasswordAndOpensOnlyWithTheRightOne() {
        Activity main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The start must ask for the password screen with request code 18, the code under which
        // the result comes back to the main activity.
        assertEquals(18, asked.requestCode);
        assertEquals(EnterPasswordActivity.class.getName(), asked.intent.getComponent().getClassName());

        Activity enter = Robolectric.buildActivity(EnterPasswordActivity.class, asked.intent).setup().get();
        // A wrong four-digit entry must show the error title, empty the field and keep the screen
        // open, with the key store still locked.
        type(enter, "1111");
        assertEquals(enter.getString(R.string.confirm_password_error),
                ((TextView) enter.findViewById(R.id.pasTitle)).getText().toString());
        assertEquals("", ((EditText) enter.findViewById(R.id.password)).getText().toString());
        assertFalse(enter.isFinishing());
        assertFalse(KeyStoreManager.isReady());

        type(enter, "1234");
        assertTrue(enter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(enter).getResultCode());
        // Passing RESULT_OK back with the same intent lets the main activity carry on, so it must
        // not be finishing.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingWithoutThePasswordClosesTheApp() {
        Activity main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity enter = Robolectric.buildActivity(EnterPasswordActivity.class, asked.intent).setup().get();
        // Back on the password screen cancels it, and the canceled result given to the main
        // activity must make it finish.
        enter.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(enter).getResultCode());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
