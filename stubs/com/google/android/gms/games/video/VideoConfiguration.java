package com.google.android.gms.games.video;

/**
 * Stand-in for Google Play services: the settings a video capture is made with.
 */
public class VideoConfiguration {
}
