package com.google.android.gms.internal;

import android.view.View;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a view that skips to the
 * previous queue item. There is no Cast device to show, so it keeps what it was bound with and
 * draws nothing.
 */
public class zzpo extends UIController {
    private final Object[] bound;

    public zzpo(View view, int invisibleState) {
        this.bound = new Object[]{view, invisibleState};
    }
}
