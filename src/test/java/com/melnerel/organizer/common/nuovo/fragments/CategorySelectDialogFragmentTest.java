package com.melnerel.organizer.common.nuovo.fragments;

import static com.melnerel.organizer.common.nuovo.fragments.CalendarFragmentTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.CategoriesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The category picker of the full editor: a long tap on a category opens its editor, where a new
 * name and colour are saved to the database, and the "new" row adds a category; both are listed at
 * once, and a tap selects one for the event, which the picker then draws as a ring.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySelectDialogFragmentTest {

    private static RecyclerView rows(CategorySelectDialogFragment picker) {
        RecyclerView rows = picker.getDialog().findViewById(AppResources.IdRes.categories);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** Opens the edit dialog that the picker showed, names the category, picks a colour and saves. */
    private static void save(AppCompatActivity activity, String name, int color) {
        ShadowLooper.idleMainLooper();
        CategoryEditDialogFragment edit = (CategoryEditDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("edit category");
        AlertDialog dialog = (AlertDialog) edit.getDialog();
        ((EditText) dialog.findViewById(AppResources.IdRes.name)).setText(name);
        GridView colors = dialog.findViewById(AppResources.IdRes.colors);
        colors.performItemClick(colors.getChildAt(color), color, color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editsAndAddsCategoriesThatAreListedAtOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventFullFragment editor = EventFullFragmentTest.openEditor(activity, "Gym");
        editor.getView().findViewById(AppResources.IdRes.category_layout).performClick();
        ShadowLooper.idleMainLooper();
        CategorySelectDialogFragment picker = (CategorySelectDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("select category");

        rows(picker).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        save(activity, "Office", 3);
        assertTrue(findText(rows(picker), "Office"));
        int chosen = activity.getResources().getColor(AppResources.ColorRes.choose_4);
        Cursor c = new CalendarDBHelper(OrganizerApp.getContext()).getReadableDatabase()
                .rawQuery("SELECT color, _id FROM categories ORDER BY _id", null);
        c.moveToFirst();
        assertEquals(chosen, c.getInt(0));
        int office = c.getInt(1);
        c.close();

        picker.getDialog().findViewById(AppResources.IdRes.new_category).performClick();
        save(activity, "Sport", 1);
        assertTrue(findText(rows(picker), "Sport"));

        // the edited category keeps its own colour for the events put in it, not its pale one
        rows(picker).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Office", ((TextView) editor.getView().findViewById(AppResources.IdRes.category_title_selected)).getText().toString());
        assertEquals(chosen, CategoriesHelper.getInstance(activity).getCategoryColor(office));

        // opened again, the picker draws only the event's category as a ring, as the colour grid
        // draws its choice
        editor.getView().findViewById(AppResources.IdRes.category_layout).performClick();
        ShadowLooper.idleMainLooper();
        picker = (CategorySelectDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select category");
        RecyclerView list = rows(picker);
        int rings = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ImageView dot = (ImageView) ((ViewGroup) list.findViewHolderForAdapterPosition(i).itemView).getChildAt(0);
            if (shadowOf((GradientDrawable) dot.getDrawable()).getStrokeWidth() > 0) rings++;
        }
        assertEquals(1, rings);
    }
}
