/*
 * Single-method callback that receives a support-library Fragment when it attaches.
 */
package com.melnerel.organizer.common.data;

import android.support.v4.app.Fragment;

public interface FragmentAttachListener {
    void onFragmentAttached(Fragment fragment);
}
