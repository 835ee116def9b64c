package com.google.android.gms.internal;

import android.widget.TextView;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a text view that shows the
 * stream position. There is no Cast device to show, so it keeps what it was bound with and draws
 * nothing.
 */
public class zzpm extends UIController {
    private final Object[] bound;

    public zzpm(TextView view, long intervalMs, String invalidText) {
        this.bound = new Object[]{view, intervalMs, invalidText};
    }

    /** The seek bar was dragged to the position (ms). */
    public void a(int progress) {
    }

    /** Whether the position follows the stream (true) or a seek bar drag (false). */
    public void a(boolean following) {
    }
}
