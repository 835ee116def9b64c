package com.melnerel.organizer.common;

import android.os.Bundle;

/**
 * Receives the result Bundle of a dialog when it closes.
 */
public interface BundleListener {
    void onBundle(Bundle bundle);
}
