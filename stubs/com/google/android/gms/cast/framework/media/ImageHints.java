package com.google.android.gms.cast.framework.media;

/**
 * Stand-in for Google Play services (cast framework): which image of the media to show, and its
 * size.
 */
public class ImageHints {
    private final int type;
    private final int widthInPixels;
    private final int heightInPixels;

    public ImageHints(int type, int widthInPixels, int heightInPixels) {
        this.type = type;
        this.widthInPixels = widthInPixels;
        this.heightInPixels = heightInPixels;
    }
}
