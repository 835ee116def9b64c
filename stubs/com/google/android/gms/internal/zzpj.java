package com.google.android.gms.internal;

import android.view.View;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a view whose visibility
 * follows the media session. There is no Cast device to show, so it keeps what it was bound with
 * and draws nothing.
 */
public class zzpj extends UIController {
    private final Object[] bound;

    public zzpj(View view, int invisibleState) {
        this.bound = new Object[]{view, invisibleState};
    }
}
