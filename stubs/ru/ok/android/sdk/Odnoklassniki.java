// Stand-in for the Odnoklassniki Android SDK (OK sign-in and API server, not available here):
// the SDK client. Nobody is logged in: token checks and authorization answer with an error, and
// API requests find no friends.
package ru.ok.android.sdk;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

public class Odnoklassniki {

    public static Odnoklassniki createInstance(Context context, String appId, String appKey) {
        return new Odnoklassniki();
    }

    /** Checks the saved tokens: there are none. */
    public void a(OkListener listener) {
        listener.onError("No access token");
    }

    public void requestAuthorization(OkListener listener, String redirectUri, boolean webOnly, String... scopes) {
        listener.onError("Authorization is not available");
    }

    /** Clears the tokens. */
    public void c() {
    }

    /** Logs out. */
    public void d() {
    }

    /** Calls an API method: the answer is an empty list. */
    public String request(String method, Map<String, String> params, String httpMethod) throws IOException {
        return "[]";
    }
}
