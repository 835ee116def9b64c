package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services: a buffer of results handed back by an API; released by the
 * caller when done.
 */
public abstract class DataBuffer<T> {
    private final List<T> items;

    protected DataBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public T get(int position) {
        return items.get(position);
    }

    /** Releases the buffer (release); it holds nothing afterwards. */
    public void b() {
        items.clear();
    }

    /** The number of items (getCount). */
    public int c() {
        return items.size();
    }
}
