package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services (cast): the receiver's last reported media status: the media
 * session, the player state and the queue.
 */
public class MediaStatus {
    private final long mediaSessionId;
    private final String playerState;
    private final List<MediaQueueItem> items;

    public MediaStatus(long mediaSessionId, String playerState, List<MediaQueueItem> items) {
        this.mediaSessionId = mediaSessionId;
        this.playerState = playerState;
        this.items = new ArrayList<>(items);
    }

    public long getMediaSessionId() {
        return mediaSessionId;
    }

    public String getPlayerState() {
        return playerState;
    }

    /** The number of items in the queue (getQueueItemCount). */
    public int o() {
        return items.size();
    }

    /** The queue item at the index, or null when there is none (getQueueItem). */
    public MediaQueueItem b(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
