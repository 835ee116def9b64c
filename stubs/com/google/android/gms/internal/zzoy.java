package com.google.android.gms.internal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.media.ImageHints;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of an image view that shows
 * the current item's image. There is no Cast device to show, so it keeps what it was bound with
 * and draws nothing.
 */
public class zzoy extends UIController {
    private final Object[] bound;

    public zzoy(ImageView view, Activity activity, ImageHints hints, int placeholder, View background) {
        this.bound = new Object[]{view, activity, hints, placeholder, background};
    }
}
