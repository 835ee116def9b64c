package com.google.android.gms.internal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of an image view that toggles
 * play and pause. There is no Cast device to show, so it keeps what it was bound with and draws
 * nothing.
 */
public class zzpf extends UIController {
    private final Object[] bound;

    public zzpf(ImageView view, Activity activity, Drawable play, Drawable pause, Drawable stop, View loading, boolean disableWhenLoading) {
        this.bound = new Object[]{view, activity, play, pause, stop, loading, disableWhenLoading};
    }
}
