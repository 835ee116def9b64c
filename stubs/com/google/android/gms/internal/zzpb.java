package com.google.android.gms.internal;

import android.view.View;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a loading indicator view.
 * There is no Cast device to show, so it keeps what it was bound with and draws nothing.
 */
public class zzpb extends UIController {
    private final Object[] bound;

    public zzpb(View view) {
        this.bound = new Object[]{view};
    }
}
