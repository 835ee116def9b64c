package com.google.android.gms.internal;

import android.widget.ProgressBar;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a progress bar that
 * follows the stream position. There is no Cast device to show, so it keeps what it was bound with
 * and draws nothing.
 */
public class zzpg extends UIController {
    private final Object[] bound;

    public zzpg(ProgressBar view, long intervalMs) {
        this.bound = new Object[]{view, intervalMs};
    }
}
