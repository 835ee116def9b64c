/*
 * Callback receiving a request code, the requested permissions and their grant results.
 */
package com.melnerel.organizer.common.data;

public interface PermissionResultListener {

    void onPermissionsResult(int requestCode,
                             String permissions[],
                             int[] grantResults);
}
