package com.google.android.gms.internal;

import android.view.View;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a view that skips forward
 * or back by a time. There is no Cast device to show, so it keeps what it was bound with and draws
 * nothing.
 */
public class zzpi extends UIController {
    private final Object[] bound;

    public zzpi(View view, long skipMs) {
        this.bound = new Object[]{view, skipMs};
    }
}
