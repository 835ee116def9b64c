package com.google.android.gms.internal;

import android.widget.TextView;

import java.util.List;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a text view that shows the
 * current item's metadata. There is no Cast device to show, so it keeps what it was bound with and
 * draws nothing.
 */
public class zzpd extends UIController {
    private final Object[] bound;

    public zzpd(TextView view, List<String> keys) {
        this.bound = new Object[]{view, keys};
    }
}
