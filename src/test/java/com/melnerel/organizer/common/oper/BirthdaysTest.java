/*
 * Seeds the test contacts provider with two birthdays that fall today, one with a year and one
 * without. It grants contact access, turns on the Google setting and telephony, creates the app
 * database and opens the main screen. It polls the whole view tree for the names, then clicks each
 * card's congratulate button and polls again for the activity that click starts.
 */
package com.melnerel.organizer.common.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnerel.social.TestContactsProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BirthdaysTest {

    /**
     * Depth-first walk that collects the text of every TextView, buttons included since they are
     * TextViews.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void contactsBirthdaysShowInCalendarAndCongratulateBySmsAndEmail() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        TestContactsProvider.annBirthday = today;
        // substring(5) drops the leading year and dash and leaves MM-dd, so Bob's birthday is
        // given with no year.
        TestContactsProvider.bobBirthday = "--" + today.substring(5);
        TestContactsProvider.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PrefsHolder.getInstance().setGlAttached(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        // the phone has run the app before: its database exists
        new CalendarDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

        Activity main = Robolectric.buildActivity(Class.forName("com.melnerel.organizer.common.ActivityCompatMain").asSubclass(Activity.class)).setup().get();
        List<String> seen = new ArrayList<>();
        // Up to 100 rounds of 100 ms, about ten seconds, each idling the main looper so work
        // posted from other threads reaches the views. The loop stops once Ann's name shows, with
        // or without a leading space.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            seen.clear();
            texts(main.getWindow().getDecorView(), seen);
            if (seen.contains("Ann Lee") || seen.contains(" Ann Lee")) break;
        }
        // The list of texts is the failure message, so a failing run shows what the screen did
        // hold.
        assertTrue(seen.toString(), seen.contains(" Ann Lee") && seen.contains(" Bob Roe"));

        // Ann has only a mobile number, Bob only an e-mail: each card's SMS / e-mail button sends at once
        android.content.Intent sms = congratulate(main, " Ann Lee");
        assertEquals(android.content.Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:5550100", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").length() > 0);
        android.content.Intent chooser = congratulate(main, " Bob Roe");
        android.content.Intent mail = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("bob@example.com", mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)[0]);
        // Both greetings are expected to be either both empty or both filled.
        assertEquals(sms.getStringExtra("sms_body").isEmpty(), mail.getStringExtra(android.content.Intent.EXTRA_TEXT).isEmpty());
    }

    private static android.content.Intent congratulate(Activity main, String name) throws Exception {
        List<View> found = new ArrayList<>();
        // The raw cast satisfies findViewsWithText's ArrayList<View> parameter; matching ignores
        // case and accepts any text that contains the name.
        main.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List) found, name, View.FIND_VIEWS_WITH_TEXT);
        View card = (View) found.get(0).getParent();
        while (card.findViewById(com.melnerel.organizer.common.R.id.congratulate_btn_google) == null) card = (View) card.getParent();
        assertTrue(card.findViewById(com.melnerel.organizer.common.R.id.congratulate_btn_google).performClick());
        android.content.Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Null if no activity was started within the hundred polls.
        return next;
    }
}
