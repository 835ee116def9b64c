package com.melnerel.organizer.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The application: holds the app-wide context and settings, and keeps track of the activity in
 * front, which dialogs fall back to when their fragment has no activity.
 */
public class OrganizerApp extends Application {

    public static final boolean DEBUG_MODE = false;
    public static final String PREFS_NAME = "organizer_prefs";
    public static final String databaseName = "organizer.db";
    /** The last version CalendarDBHelper.onUpgrade knows. */
    public static final int databaseVersion = 19;

    public static boolean loggingEnabled = true;
    /** Launcher shortcuts are off: the shortcut would point at the abstract BaseActivity. */
    public static boolean shortcutsEnabled = false;

    /** The Odnoklassniki application's id and secret; this build has none registered. */
    public static String okAppId;
    public static String okAppSecret;

    public static Context appContext;
    public static FragmentActivity currentActivity;
    public static Activity mainActivity;

    private static OrganizerApp instance;
    /** A shared lock: the backup agent copies the database file only while holding it. */
    private static final Object[] emptyArgs = new Object[0];

    public static OrganizerApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Object[] getEmptyArgs() {
        return emptyArgs;
    }

    /** The package name, by which the app store knows the app. */
    public String getAppName() {
        return getPackageName();
    }

    /**
     * The widget providers read getContext() in their constructors; a host that builds the
     * manifest's receivers before onCreate (Robolectric does) finds the context already set.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof FragmentActivity) {
                    currentActivity = (FragmentActivity) activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
