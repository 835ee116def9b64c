package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services (cast): how the receiver draws text tracks (font scale and
 * colours).
 */
public class TextTrackStyle {
    public float fontScale = 1.0f;
    public int foregroundColor = 0;
    public int backgroundColor = 0;
}
