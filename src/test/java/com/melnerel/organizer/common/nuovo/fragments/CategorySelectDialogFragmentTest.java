package com.melnerel.organizer.common.nuovo.fragments;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.oper.CalendarDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The category picker of the full editor: a long tap on a category opens its editor, where a new
 * colour is saved to the database; a tap then selects it for the event.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySelectDialogFragmentTest {

    private static RecyclerView rows(CategorySelectDialogFragment picker) {
        RecyclerView rows = picker.getDialog().findViewById(AppResources.IdRes.categories);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void editsACategoryColourAndSelectsIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventFullFragment editor = EventFullFragmentTest.openEditor(activity, "Gym");
        editor.getView().findViewById(AppResources.IdRes.category_layout).performClick();
        ShadowLooper.idleMainLooper();
        CategorySelectDialogFragment picker = (CategorySelectDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("select category");

        rows(picker).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        CategoryEditDialogFragment edit = (CategoryEditDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("edit category");
        AlertDialog dialog = (AlertDialog) edit.getDialog();
        GridView colors = dialog.findViewById(AppResources.IdRes.colors);
        colors.performItemClick(colors.getChildAt(3), 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        int chosen = activity.getResources().getColor(AppResources.ColorRes.choose_4);
        Cursor c = new CalendarDBHelper(OrganizerApp.getContext()).getReadableDatabase()
                .rawQuery("SELECT color, title FROM categories ORDER BY _id", null);
        c.moveToFirst();
        assertEquals(chosen, c.getInt(0));
        String title = c.getString(1);
        c.close();

        rows(picker).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(title, ((TextView) editor.getView().findViewById(AppResources.IdRes.category_title_selected)).getText().toString());
    }
}
