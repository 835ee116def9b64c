// Stand-in for the VK Android SDK (VK sign-in and API server, not available here):
// an API request. Nobody is logged in, so every request ends in an authorization error.
package com.vk.sdk.api;

public class e {

    /** Request listener. */
    public abstract static class a_2 {
        public void a(f response) {
        }

        public void a(b error) {
        }

        public void a(e request, int attemptNumber, int totalAttempts) {
        }
    }

    public e(String method, c parameters) {
    }

    /** Executes the request: the listener hears the error at once. */
    public void a(a_2 listener) {
        if (listener != null) {
            listener.a(new b(5, "User authorization failed: no access token"));
        }
    }
}
