package com.google.android.gms.internal;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a view that opens the
 * expanded controls. There is no Cast device to show, so it keeps what it was bound with and draws
 * nothing.
 */
public class zzoz extends UIController {
    private final Object[] bound;

    public zzoz(View view, Activity activity) {
        this.bound = new Object[]{view, activity};
    }
}
