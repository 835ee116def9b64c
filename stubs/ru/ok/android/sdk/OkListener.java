// Stand-in for the Odnoklassniki Android SDK (OK sign-in and API server, not available here):
// the listener of authorization and token checks.
package ru.ok.android.sdk;

import org.json.JSONObject;

public interface OkListener {
    void onSuccess(JSONObject json);

    void onError(String error);
}
