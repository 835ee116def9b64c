package com.google.android.gms.internal;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a text view that shows the
 * stream duration. There is no Cast device to show, so it keeps what it was bound with and draws
 * nothing.
 */
public class zzpl extends UIController {
    private final Object[] bound;

    public zzpl(TextView view, String invalidText, View hideWhenInvalid) {
        this.bound = new Object[]{view, invalidText, hideWhenInvalid};
    }
}
