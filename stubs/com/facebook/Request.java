// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// a Graph request. There is no server, so executing it answers at once with an empty response.
package com.facebook;

import android.os.Bundle;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    /** Executes the request: the callback gets a response without a graph object. */
    public void h() {
        if (callback != null) {
            callback.onCompleted(new Response());
        }
    }
}
