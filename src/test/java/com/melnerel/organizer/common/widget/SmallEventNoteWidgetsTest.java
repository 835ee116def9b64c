/*
 * Checks the new-event and new-note widgets: tapAndOpen places a widget, clicks one of its views,
 * builds ActivityCompatMain from the intent that click started and returns the fragment found
 * under the given tag. The event widget must yield an EventFastDialogFragment tagged newEvent, and
 * the note widget an EventFullFragment tagged newNote whose arguments hold new_note as true.
 */
package com.melnerel.organizer.common.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.nuovo.fragments.EventFastDialogFragment;
import com.melnerel.organizer.common.nuovo.fragments.EventFullFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The new-event and new-note widgets: a tap reaches the provider as its action, which starts the
 * main activity; the activity opens the fast event dialog or the note editor for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallEventNoteWidgetsTest {

    /**
     * Returns null when no fragment has the tag, which makes the instanceof checks below fail
     * rather than throw.
     */
    private static Fragment tapAndOpen(Class<? extends BaseWidgetProvider> provider, int layout, int view, String tag) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(provider, layout);
        assertTrue(widgets.getViewFor(id).findViewById(view).performClick());
        // Idling the main looper lets the click's PendingIntent reach the provider, which starts
        // the activity read on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // setup runs the activity through create, start and resume, so the fragment the intent
        // asks for is in place when the tag is looked up.
        AppCompatActivity main = (AppCompatActivity) Robolectric.buildActivity(ActivityCompatMain.class, opened).setup().get();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void newEventWidgetOpensTheFastEventDialog() {
        assertTrue(tapAndOpen(SmallEventWidgetProvider.class, R.layout.widget_1x2_event, R.id.widget_new_event_txt, "newEvent") instanceof EventFastDialogFragment);
    }

    @Test
    public void newNoteWidgetOpensTheNoteEditor() {
        Fragment editor = tapAndOpen(SmallNoteWidgetProvider.class, R.layout.widget_1x2_note, R.id.widget_new_note_txt, "newNote");
        // instanceof is checked first, so getArguments is only read on a non-null
        // EventFullFragment.
        assertTrue(editor instanceof EventFullFragment && editor.getArguments().getBoolean("new_note"));
    }
}
