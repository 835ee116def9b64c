package com.melnerel.organizer.common.oper;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for friends' pictures.
 */
public class ImageUtils {

    /** Side, in pixels, of the square a user picture is fitted into. */
    private static final int USERPIC_SIZE = 200;

    /**
     * Scales the picture to fit a USERPIC_SIZE square, keeping its proportions, so a 400x300
     * picture becomes 200x150 and a 100x100 one 200x200.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        float scale = Math.min((float) USERPIC_SIZE / bitmap.getWidth(), (float) USERPIC_SIZE / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
