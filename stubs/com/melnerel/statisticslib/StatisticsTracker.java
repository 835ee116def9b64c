/*
 * Stand-in for the maker's statistics library (com.melnerel.statisticslib), whose analytics
 * server can't be had: it takes the same calls and writes each event to the Android log.
 */
package com.melnerel.statisticslib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * One lazily created shared tracker whose calls only write debug lines to the Android log; the
 * alias methods forward to onActivityStop or track.
 */
public class StatisticsTracker {

    private static final String TAG = "StatisticsTracker";
    private static StatisticsTracker instance;

    public static synchronized StatisticsTracker getInstance() {
        if (instance == null) {
            instance = new StatisticsTracker();
        }
        return instance;
    }

    public void init(String appKey, String userId, Context context) {
        Log.d(TAG, "init");
    }

    public void onActivityStart(Activity activity) {
        Log.d(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void onActivityStop(Activity activity) {
        Log.d(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public void onActivityStopped(Activity activity) {
        onActivityStop(activity);
    }

    public void track(String event, String... params) {
        Log.d(TAG, event + " " + Arrays.toString(params));
    }

    public void trackEvent(String event, String... params) {
        track(event, params);
    }

    public void sendEvent(String category, String action, String label) {
        track(category, action, label);
    }
}
