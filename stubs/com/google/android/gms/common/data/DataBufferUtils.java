package com.google.android.gms.common.data;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services: copies a DataBuffer's items into a list and releases the
 * buffer.
 */
public final class DataBufferUtils {
    private DataBufferUtils() {
    }

    /** Copies the items out and releases the buffer (freezeAndClose). */
    public static <T> ArrayList<T> a(DataBuffer<T> buffer) {
        ArrayList<T> list = new ArrayList<>(buffer.c());
        for (int i = 0; i < buffer.c(); i++) {
            list.add(buffer.get(i));
        }
        buffer.b();
        return list;
    }
}
