package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services (cast): one item of the receiver's queue. The receiver gives
 * each item its id; an item not yet queued has id 0.
 */
public class MediaQueueItem {
    private final int itemId;
    private final MediaInfo media;

    public MediaQueueItem(MediaInfo media) {
        this(0, media);
    }

    public MediaQueueItem(int itemId, MediaInfo media) {
        this.itemId = itemId;
        this.media = media;
    }

    /** The item id (getItemId). */
    public int c() {
        return itemId;
    }

    public MediaInfo getMedia() {
        return media;
    }
}
