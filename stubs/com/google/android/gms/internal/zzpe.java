package com.google.android.gms.internal;

import android.app.Activity;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of an image view that toggles
 * mute. There is no Cast device to show, so it keeps what it was bound with and draws nothing.
 */
public class zzpe extends UIController {
    private final Object[] bound;

    public zzpe(ImageView view, Activity activity) {
        this.bound = new Object[]{view, activity};
    }
}
