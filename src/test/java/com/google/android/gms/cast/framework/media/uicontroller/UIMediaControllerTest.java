/*
 * Binds a counting controller and a TextView to a UIMediaController, then drives the session
 * manager. Before a CastSession is passed to sessions.c, the test expects f() false and no call of
 * c(). After it, the test expects f() true, the bound controller's a() returning the session's
 * RemoteMediaClient, and one call. A MEDIA_STATUS fed into the zzn channel adds one more call.
 * After sessions.d() the test expects a() to return null and later statuses to add no calls.
 */
package com.google.android.gms.cast.framework.media.uicontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.internal.zzn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** UIMediaController binds views' controllers to the media client of the current cast session. */
@RunWith(RobolectricTestRunner.class)
public class UIMediaControllerTest {

    /** Counts the refreshes it gets; keeps UIController's client handling. */
    static class CountingController extends UIController {
        /**
         * Starts at zero and is read directly by the test's assertions.
         */
        int refreshes;

        @Override
        public void c() {
            // Counts only; super.c() is not called here.
            refreshes++;
        }
    }

    @Test
    public void boundViewFollowsTheSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SessionManager sessions = CastContext.a(activity).b();
        UIMediaController controller = new UIMediaController(activity);
        CountingController bound = new CountingController();
        controller.a(new View(activity), bound);
        controller.a(new TextView(activity), true);
        assertFalse(controller.f());
        assertEquals(0, bound.refreshes);

        zzn channel = new zzn(null);
        RemoteMediaClient client = new RemoteMediaClient(channel);
        sessions.c(new CastSession(client));
        assertTrue(controller.f());
        assertSame(client, bound.a());
        // One call comes with the session itself, before any status from the receiver.
        assertEquals(1, bound.refreshes);

        // A status from the receiver refreshes the bound controllers.
        channel.b("{\"type\":\"MEDIA_STATUS\",\"status\":[{\"mediaSessionId\":1,\"playerState\":\"PAUSED\"}]}");
        assertEquals(2, bound.refreshes);

        sessions.d();
        assertFalse(controller.f());
        assertNull(bound.a());
        channel.b("{\"type\":\"MEDIA_STATUS\",\"status\":[{\"mediaSessionId\":1,\"playerState\":\"IDLE\"}]}");
        // The count stays at 2, so after d() a status on the same channel no longer reaches the
        // bound controller.
        assertEquals(2, bound.refreshes);
        controller.g();
    }
}
