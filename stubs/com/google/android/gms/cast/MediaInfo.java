package com.google.android.gms.cast;

/**
 * Stand-in for Google Play services (cast): the media to play: its content id and type.
 */
public class MediaInfo {
    private final String contentId;
    private final String contentType;

    public MediaInfo(String contentId, String contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }
}
