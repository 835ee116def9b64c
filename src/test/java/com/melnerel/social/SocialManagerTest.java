/*
 * Calls SocialManager.dispatchAction for social type 33002 with no sign-in done and waits for the
 * first message posted to a main-looper Handler. That message must have what 99002 and carry 33002
 * under social, and the callback must not have reported any result.
 */
package com.melnerel.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Test
    public void odnoklassnikiWithoutSignInAnswersLoginError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Message> messages = new ArrayList<>();
        final List<Integer> loggedIn = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy outlives the recycling of the original after dispatch.
                messages.add(Message.obtain(msg));
            }
        };
        new SocialManager(activity).dispatchAction(33002, "app", "key", new SocialCallback() {
            @Override
            public void onResult(int socialType) {
                loggedIn.add(socialType);
            }
        }, null, handler);
        // Waits up to 200 passes of 50 ms, draining the main looper each time, since the answer
        // may arrive later.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(99002, messages.get(0).what);
        assertEquals(33002, messages.get(0).getData().getInt("social"));
        // An empty list shows onResult was not called by the time the message was read.
        assertTrue(loggedIn.isEmpty());
    }
}
