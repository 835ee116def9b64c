/*
 * Runs ContactsProvider.loadContacts against TestContactsProvider registered for the contacts
 * authority and collects what it posts to a main-looper Handler. The first message must carry what
 * 99000, social 33004 and a serializable friends list holding both contacts in order, with
 * birthdays split into day, month and year, one phone number for the first contact and the e-mail
 * for the second.
 */
package com.melnerel.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnerel.social.share.ShareParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsProviderTest {

    @Test
    public void contactsBirthdaysWithMobilePhoneAndEmailReachTheHandler() throws Exception {
        // Both birthdays are set again because they are static fields shared by every test that
        // installs the provider.
        TestContactsProvider.annBirthday = "1986-07-31";
        TestContactsProvider.bobBirthday = "--12-02";
        TestContactsProvider.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, since the looper recycles the original
                // once handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        new ContactsProvider(activity, null, null, handler).loadContacts();
        // The answer may come later, so the loop sleeps 50 ms and drains the main looper up to 200
        // times, about 10 seconds, until a message arrives.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(99000, messages.get(0).what);
        assertEquals(33004, messages.get(0).getData().getInt("social"));
        @SuppressWarnings("unchecked")
        List<ShareParams> friends = (List<ShareParams>) messages.get(0).getData().getSerializable("friends");
        assertEquals(2, friends.size());
        ShareParams ann = friends.get(0);
        assertEquals("1", ann.getUid());
        assertEquals("31.7.1986", ann.getVersionMajor() + "." + ann.getVersionMinor() + "." + ann.getVersionPatch());
        assertEquals(1, ann.getExcludedUserArray().length); // the mobile number only
        assertNull(ann.getIncludedUserArray());
        ShareParams bob = friends.get(1);
        // The yearless --12-02 gives day 2, month 12 and year -1.
        assertEquals("2.12.-1", bob.getVersionMajor() + "." + bob.getVersionMinor() + "." + bob.getVersionPatch());
        assertEquals("bob@example.com", bob.getIncludedUsers());
    }
}
