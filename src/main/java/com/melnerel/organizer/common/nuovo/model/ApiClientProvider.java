/*
 * Declares one accessor through which an implementer hands out its GoogleApiClient.
 */
package com.melnerel.organizer.common.nuovo.model;

import com.google.android.gms.common.api.GoogleApiClient;

public interface ApiClientProvider {
    GoogleApiClient getApiClient();
}
