package com.google.android.gms.internal;

import android.widget.SeekBar;

import com.google.android.gms.cast.framework.media.uicontroller.UIController;

/**
 * Stand-in for Google Play services (cast framework): the controller of a seek bar that follows
 * and seeks the stream position. There is no Cast device to show, so it keeps what it was bound
 * with and draws nothing.
 */
public class zzph extends UIController {
    private final Object[] bound;

    public zzph(SeekBar view, long intervalMs, SeekBar.OnSeekBarChangeListener listener) {
        this.bound = new Object[]{view, intervalMs, listener};
    }
}
