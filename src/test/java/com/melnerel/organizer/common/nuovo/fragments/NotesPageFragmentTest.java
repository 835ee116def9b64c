package com.melnerel.organizer.common.nuovo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.data.Note;
import com.melnerel.organizer.common.nuovo.adapters.EventListAdapter;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The notes page: its "new" button opens the note editor and saved notes fill the list; dragging
 * a card moves it; a tap on a card opens the note (as the main screen does, code 1) and the
 * editor's delete removes it from the list; a note made into an event comes back on the snackbar's
 * undo, and the event goes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesPageFragmentTest {

    /** Runs the loopers until the list shows count items. */
    private static RecyclerView waitForItems(NotesPageFragment page, int count) {
        RecyclerView list = page.getView().findViewById(AppResources.IdRes.notes_list);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != count; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return list;
    }

    private static void addNote(NotesPageFragment page, String text, int countAfter) {
        page.getView().findViewById(AppResources.IdRes.fab_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment editor = page.getChildFragmentManager().findFragmentByTag("newNote");
        ((EditText) editor.getView().findViewById(AppResources.IdRes.title)).setText(text);
        editor.getView().findViewById(AppResources.IdRes.save).performClick();
        waitForItems(page, countAfter);
    }

    @Test
    public void addsReordersDeletesAndConvertsNotes() {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotesPageFragment page = NotesPageFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // the main screen's chain: code 1 opens the full editor on the tapped item
        RequestChain mainChain = EventFullFragmentTest.mainChain(activity);
        page.setListener(mainChain);

        addNote(page, "Buy milk", 1);
        addNote(page, "Call mum", 2);
        RecyclerView list = waitForItems(page, 2);
        @SuppressWarnings("unchecked")
        EventListAdapter<Note> adapter = (EventListAdapter<Note>) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        String first = adapter.getItems().get(0).getDescription();
        String second = adapter.getItems().get(1).getDescription();

        adapter.onItemMove(0, 1);
        assertEquals(first, adapter.getItems().get(1).getDescription());
        assertEquals(second, adapter.getItems().get(0).getDescription());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("full");
        editor.getView().findViewById(AppResources.IdRes.delete).performClick();
        waitForItems(page, 1);
        assertEquals(1, adapter.getItemCount());
        assertEquals(first, adapter.getItems().get(0).getDescription());

        // the note made into an event, then the snackbar's undo: the note is back, the event gone
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        editor = activity.getSupportFragmentManager().findFragmentByTag("full");
        editor.getView().findViewById(AppResources.IdRes.layout_move_to).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        editor.getView().findViewById(AppResources.IdRes.save).performClick();
        String sql = "SELECT _id FROM events WHERE title = ?";
        assertTrue(EventCompleteDeleteTest.waitRows(sql, first, 1));
        CalendarFragmentTest.viewWithText(activity.getWindow().getDecorView(),
                activity.getString(AppResources.StringIds.snackbar_note_to_event_undo)).performClick();
        waitForItems(page, 1);
        assertEquals(first, adapter.getItems().get(0).getDescription());
        assertTrue(EventCompleteDeleteTest.waitRows(sql, first, 0));
    }
}
