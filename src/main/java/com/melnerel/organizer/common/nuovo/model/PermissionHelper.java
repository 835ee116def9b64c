/*
 * Checks runtime permissions and passes one permission result on to a registered listener. A
 * single shared instance lives in a static field: getInstance creates it on first use and
 * afterwards only swaps in a newer ActivityCompatMain. The listener is held weakly and dropped
 * after it receives one result, so callers register again before each request. The static check
 * methods query a context directly and need no instance.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.PermissionResultListener;
import com.melnerel.organizer.common.logging.Logger;

import java.lang.ref.WeakReference;

public class PermissionHelper implements PermissionResultListener {

    /**
     * A context that is not an ActivityCompatMain never replaces the stored activity; on the first
     * call it leaves the activity null.
     */
    public static PermissionHelper getInstance(Context activity) {
        if (instance == null) {
            instance = new PermissionHelper(activity instanceof ActivityCompatMain ? (ActivityCompatMain) activity : null);
        } else if (activity instanceof ActivityCompatMain) {
            instance.setActivity((ActivityCompatMain) activity);
        }
        return instance;
    }

    public PermissionHelper(ActivityCompatMain activity) {
        setActivity(activity);
    }

    /**
     * Null is ignored, so the last non-null activity stays in place.
     */
    public void setActivity(ActivityCompatMain activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }

    public void setListener(PermissionResultListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Forwards only while the listener is still reachable, then drops the reference, so a later
     * result reaches nobody until setListener is called again. If the listener was already
     * collected, the result goes nowhere.
     */
    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.listener != null) {
            PermissionResultListener target = this.listener.get();
            if (target != null) {
                target.onPermissionsResult(requestCode, permissions, grantResults);
                this.listener = null;
            }
        }
    }


    /**
     * True when every listed permission is granted, returning at the first one that is not; an
     * empty list also yields true. Below API 23 it returns true without checking, as permissions
     * are granted at install time there.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if (!result) {
                    return result;
                }
            }
        } else {
            Logger.warning(TAG, "hasPermissions: API version < M, returning true by default");
        }

        return result;
    }

    /**
     * Falls back to the application context when none is passed. Both READ_CALENDAR and
     * WRITE_CALENDAR must be granted, and with no context at all the result is false.
     */
    public static boolean hasCalendarPermissions(Context context) {
        boolean result = false;
        if (context == null){
            context = OrganizerApp.getContext();
        }
        if (context != null) {
            result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    public static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAccountsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    private ActivityCompatMain activity;
    private WeakReference<PermissionResultListener> listener;
    private static PermissionHelper instance = null;
    private static final String TAG = "PermissionsHelper";

}
