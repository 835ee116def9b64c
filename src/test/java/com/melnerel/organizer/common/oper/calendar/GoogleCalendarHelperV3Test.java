/*
 * Resets the PrefsHolder and helper singletons and gives the shadow AccountManager one Google
 * account, then runs the helper against a real main activity. getResultsFromApi starts an account
 * chooser for result, and the test answers it through the activity with that account name. A
 * handler on the main looper records each message code the helper sends.
 */
package com.melnerel.organizer.common.oper.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.ArrayList;
import java.util.List;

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
 * Google Calendar sync: the account chooser opens (request 32), the chosen account comes back to
 * the main screen, is kept, and the request path runs up to the request message (34); no request
 * leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleCalendarHelperV3Test {

    @Before
    public void reset() {
        ReflectionHelpers.setStaticField(PrefsHolder.class, "instance", null);
        // Both singletons are cleared so getInstance builds new ones for this test's activity and
        // preferences.
        ReflectionHelpers.setStaticField(GoogleCalendarHelperV3.class, "instance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("user@gmail.com", "com.google"));
    }

    @Test
    public void chosenAccountIsKeptAndTheRequestRuns() {
        Activity main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        GoogleCalendarHelperV3 helper = GoogleCalendarHelperV3.getInstance(main);
        final List<Integer> messages = new ArrayList<>();
        helper.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Only msg.what is kept, and messages are delivered only when the main looper is
                // idled.
                messages.add(msg.what);
            }
        });

        helper.getResultsFromApi();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(32, chooser.requestCode);
        // Nothing is sent while the chooser is still waiting for an account.
        assertTrue(messages.isEmpty());

        // receiveResult routes the reply through the activity's own result handling with the
        // chooser's request code, as a real chooser's answer would arrive.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@gmail.com"));
        ShadowLooper.idleMainLooper();

        assertEquals("user@gmail.com", PrefsHolder.getInstance().getSelectedAccount());
        // Exactly one message, code 34, follows once the account is stored.
        assertEquals(1, messages.size());
        assertEquals(34, (int) messages.get(0));
    }
}
