package com.melnerel.organizer.common.nuovo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.MapsActivityTest;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.oper.CalendarDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The full editor, opened from the fast dialog's "full edit" button as the main screen opens it
 * (code 1): a repeat from the repeat menu, reminders from the reminder dialog and a category from
 * the category picker are saved with the event.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFullFragmentTest {

    /**
     * The main screen's chain: code 1 opens the full editor with the request's data; the editor
     * answers along the requester's chain, so the page that asked sees its requests.
     */
    static RequestChain mainChain(final AppCompatActivity activity) {
        final RequestChain chain = new RequestChain();
        chain.setHandler(new RequestChain.RequestHandler() {
            @Override
            public void onParentRequest(int code, Bundle data, RequestChain source) {
                if (code == 1) {
                    EventFullFragment editor = EventFullFragment.newInstance();
                    editor.setArguments(data);
                    editor.setListener(source);
                    editor.show(activity.getSupportFragmentManager(), "full");
                }
            }

            @Override
            public void onChildRequest(int code, Bundle data, RequestChain source) {
            }
        });
        return chain;
    }

    /** Opens the editor from a calendar page's fast dialog for a new event titled title. */
    static EventFullFragment openEditor(AppCompatActivity activity, String title) {
        CalendarFragment calendar = new CalendarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        calendar.setListener(mainChain(activity));
        MapsActivityTest.openFullEditor(calendar, title);
        return (EventFullFragment) activity.getSupportFragmentManager().findFragmentByTag("full");
    }

    @Test
    public void savesRepeatRemindersAndCategory() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventFullFragment editor = openEditor(activity, "Yoga");

        // repeat: "every week" from the repeat menu
        editor.getView().findViewById(AppResources.IdRes.repeat_data).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        items.performItemClick(items.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();

        // reminders: the first two periods
        editor.getView().findViewById(AppResources.IdRes.reminder_time_layout).performClick();
        AlertDialog reminders = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(reminders).clickOnItem(0);
        shadowOf(reminders).clickOnItem(1);
        reminders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // category: the second row of the picker
        editor.getView().findViewById(AppResources.IdRes.category_layout).performClick();
        ShadowLooper.idleMainLooper();
        CategorySelectDialogFragment picker = (CategorySelectDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("select category");
        RecyclerView rows = picker.getDialog().findViewById(AppResources.IdRes.categories);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Category chosen = Category.findById(com.melnerel.organizer.common.nuovo.events.EventsHelper
                .getInstance(activity).getCalendars(), 2);

        editor.getView().findViewById(AppResources.IdRes.save).performClick();
        ShadowLooper.idleMainLooper();
        Cursor row = waitForRow("SELECT repeat_type, reminding_periods, category_id FROM events WHERE title = ?", "Yoga");
        assertTrue(row.moveToFirst());
        assertEquals(4, row.getInt(0));
        assertTrue(row.getString(1).length() > 0);
        assertEquals(chosen != null ? chosen.getId() : 2, row.getInt(2));
        row.close();
    }

    /** Runs the main looper until the query finds a row (the editor saves on a pool thread). */
    static Cursor waitForRow(String sql, String... args) {
        Cursor row = null;
        for (int i = 0; i < 200; i++) {
            row = new CalendarDBHelper(OrganizerApp.getContext()).getReadableDatabase().rawQuery(sql, args);
            if (row.moveToFirst()) break;
            row.close();
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        return row;
    }

    static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
