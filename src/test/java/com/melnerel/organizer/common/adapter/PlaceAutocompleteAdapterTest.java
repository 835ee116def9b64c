/*
 * Builds and connects a Google API client and gives it, with a point near 55.75, 37.62, to
 * PlaceAutocompleteAdapter. The test runs the adapter's filter on "Tverskaya" and waits for the
 * filter listener. Filter publishes its results through the main looper, so the test sleeps and
 * idles that looper until a count arrives or 500 rounds pass. It then expects zero results, no
 * toast, and the adapter's log line saying the query completed with 0 predictions.
 */
package com.melnerel.organizer.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Filter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceAutocompleteAdapterTest {

    @Test
    public void typedPlaceIsLookedUpAndNothingIsFound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GoogleApiClient client = new GoogleApiClient.Builder(context).a(Places.c).a(Places.d).b();
        client.connect();
        PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(context, client, new LatLng(55.75, 37.62), null);

        // -1 marks that no answer has come yet, because a finished filter reports zero or more.
        final AtomicInteger published = new AtomicInteger(-1);
        adapter.getFilter().filter("Tverskaya", new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                published.set(count);
            }
        });
        // At most 500 rounds of 20 ms, about ten seconds, stopping as soon as the listener has set
        // a count.
        for (int i = 0; i < 500 && published.get() < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, published.get());
        assertEquals(0, adapter.getCount());
        assertNull(ShadowToast.getLatestToast()); // the query succeeded: no "Error contacting API"
        boolean answered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AutoCompletePlaceAdapter2")) {
            // Tag and message are matched exactly, and one matching line anywhere in the log is
            // enough.
            answered |= item.msg.equals("Query completed. Received 0 predictions.");
        }
        assertTrue(answered);
    }
}
