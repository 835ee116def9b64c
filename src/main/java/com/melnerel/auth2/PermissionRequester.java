/*
 * Checks and requests Android runtime permissions for a fixed list on behalf of one activity.
 * requestPermissions posts the request to the main thread. The system then delivers the user's
 * answer to the activity's onRequestPermissionsResult with the same request code, which is why the
 * constructor insists that the activity implement that callback. hasAllPermissions reports whether
 * every listed permission is already granted.
 */
package com.melnerel.auth2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * This class helps with checking and requesting permissions at runtime
 *
 */
public class PermissionRequester {
	
    private final Activity activity;
    private final ArrayList<String> permissions;
    private final String message;
    
    public PermissionRequester(Activity activity, ArrayList<String> permissions, String message) {
        if(!(activity instanceof ActivityCompat.OnRequestPermissionsResultCallback))
            throw new IllegalArgumentException("The activity MUST implement ActivityCompat.OnRequestPermissionsResultCallback");
        this.activity = activity;
        this.permissions = permissions;
        this.message = message;
    }
    
    /**
     * Runs later on the main thread through a Handler, so it returns at once and can be called
     * from a background thread.
     */
    public void requestPermissions(final int requestCode) {
    	
        Looper mainLooper = Looper.getMainLooper();
        new Handler(mainLooper).post(new Runnable() {
            @Override
            public void run() {
                
                // The explanatory toast depends only on READ_PHONE_STATE and READ_SMS, whatever
                // the list holds; the rationale check is true once the user has denied one of them
                // without choosing not to be asked again.
                if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE) ||
                		ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_SMS))
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                
                String[] ps = new String[permissions.size()];
                ps = permissions.toArray(ps);
                
                ActivityCompat.requestPermissions(activity, ps, requestCode);
            }
        });

    }
    
    /**
     * An empty list yields true, as does a list whose every entry is granted; a single denied
     * entry makes it false.
     */
    public boolean hasAllPermissions() {
    	
    	ArrayList<String> deniedList = new ArrayList<String>();
    	
    	for(String p: permissions) {
    		
    		if(android.support.v4.content.ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
    			deniedList.add(p);
    	}
    	
    	return deniedList.size() == 0;
    }
}
