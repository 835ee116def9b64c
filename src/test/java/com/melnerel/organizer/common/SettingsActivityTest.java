/*
 * Opens settings from the main screen's settings view and checks the toolbar title. It then picks
 * the third entry of the language dialog and confirms it. The choice must be kept in PrefsHolder
 * as "en" and the settings screen must finish. The restart is checked as exactly one alarm in the
 * alarm manager.
 */
package com.melnerel.organizer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.melnerel.organizer.common.oper.PrefsHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.Locale;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The drawer's settings row opens the settings screen; a language chosen there is kept in
 * PrefsHolder and the app restarts into it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The JVM default locale is saved when the test object is created and put back after each
     * test, so later tests don't run under the chosen language.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void resetPrefs() {
        // Drops the PrefsHolder singleton so this test starts from its own preferences.
        ReflectionHelpers.setStaticField(PrefsHolder.class, "instance", null);
        // Robolectric's device has no notification sounds: the settings screen shows "no sound"
        PrefsHolder.getInstance().setNotifSoundUri(PrefsHolder.noSoundKey);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void drawerOpensSettingsAndLanguageIsKept() {
        Activity main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        // performClick returns true only when a click listener ran, so this also checks that the
        // settings view is wired.
        assertTrue(main.findViewById(R.id.settings).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertEquals(settings.getString(R.string.title_activity_settings),
                ((TextView) settings.findViewById(R.id.toolbar_title)).getText().toString());

        settings.findViewById(R.id.ll_language_container).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 2 is the picker's third row, which the test expects to be saved as "en".
        shadowOf(picker).clickOnItem(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals("en", PrefsHolder.getInstance().getCurrentLanguage());
        assertTrue(settings.isFinishing());
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm must be pending after the change.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
