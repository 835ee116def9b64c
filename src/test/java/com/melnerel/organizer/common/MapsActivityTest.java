/*
 * Grants the location permissions and switches the network provider on, so the editor's map button
 * starts MapsActivity rather than the location dialog. The full editor for a new event is reached
 * through the calendar page's fast dialog. The started intent builds MapsActivity, a point is
 * clicked on its map and the root's second child is pressed to send it back. The editor's address
 * field must then show the coordinates, and a save must write them to the events table, which the
 * test polls with raw SQL. openEditor and openFullEditor are reused by other tests to reach the
 * editor.
 */
package com.melnerel.organizer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.melnerel.organizer.common.nuovo.adapters.MainPagerAdapter;
import com.melnerel.organizer.common.oper.CalendarDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The full editor's map button opens MapsActivity; a tap on the map and OK send the point back
 * (code 8006 through CallbackHolder); the editor shows its address and saves it with the event,
 * whose title stays.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /** The main screen's calendar page opens the full editor for a new event with the title. */
    public static Fragment openEditor(ActivityCompatMain main, String title) {
        // Item 0 of the main pager's adapter is taken as the calendar page.
        openFullEditor(((MainPagerAdapter) ((ViewPager) main.findViewById(AppResources.IdRes.viewPager))
                .getAdapter()).getItem(0), title);
        // The full editor is looked up by its "fullEvent" tag in the activity's fragment manager,
        // while the fast dialog lives in the calendar's child manager; null comes back if the
        // editor didn't open.
        return main.getSupportFragmentManager().findFragmentByTag("fullEvent");
    }

    /** The calendar's new-event button, a title in the fast dialog, then its full-editor button. */
    public static void openFullEditor(Fragment calendar, String title) {
        calendar.getView().findViewById(AppResources.IdRes.fab_new).performClick();
        // Idling lets the new-event click's work run, so the "newEvent" fragment can be found.
        ShadowLooper.idleMainLooper();
        Fragment fast = calendar.getChildFragmentManager().findFragmentByTag("newEvent");
        ((EditText) fast.getView().findViewById(AppResources.IdRes.title)).setText(title);
        fast.getView().findViewById(AppResources.IdRes.edit_full).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedPointReachesTheEditorAndIsSaved() throws Exception {
        ActivityCompatMain main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        Fragment editor = openEditor(main, "Picnic");

        editor.getView().findViewById(AppResources.IdRes.remind_map).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), open.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, open).setup().get();
        // The test depends on the order of MapsActivity's content root: the map view is its first
        // child and the confirm button its second.
        ViewGroup root = (ViewGroup) ((ViewGroup) maps.findViewById(android.R.id.content)).getChildAt(0);
        ((MapView) root.getChildAt(0)).getRenderer().click(new LatLng(55.75, 37.61));
        root.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(maps.isFinishing());
        // The address is latitude and longitude with five decimals each, joined by a comma and a
        // space, so 55.75 becomes "55.75000".
        assertEquals("55.75000, 37.61000",
                ((TextView) editor.getView().findViewById(AppResources.IdRes.address)).getText().toString());

        editor.getView().findViewById(AppResources.IdRes.save).performClick();
        Cursor row = null;
        // Up to 200 tries 50 ms apart, idling the looper and querying again each time; each cursor
        // that found no row is closed before the next query.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            row = new CalendarDBHelper(main).getReadableDatabase().rawQuery(
                    "SELECT map_data FROM events WHERE title = ?", new String[]{"Picnic"});
            if (row.moveToFirst()) break;
            row.close();
            Thread.sleep(50);
        }
        assertTrue(row.moveToFirst());
        // The stored map data must contain the same coordinate text as the address field; the
        // assertion message shows the actual value when it doesn't.
        assertTrue(row.getString(0), row.getString(0).contains("55.75000, 37.61000"));
        row.close();
    }
}
