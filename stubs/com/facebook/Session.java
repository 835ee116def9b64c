// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// a session that is never logged in. Opening it reports CLOSED_LOGIN_FAILED to its callback.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class Session {

    private static Session active;

    private SessionState state = SessionState.CREATED;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        StatusCallback callback;

        public OpenRequest(android.app.Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }
    }

    public static class NewPermissionsRequest {
        public NewPermissionsRequest(android.app.Activity activity, List<String> permissions) {
        }
    }

    public Session(Context context) {
    }

    /** The active session, null until one is set. */
    public static Session j() {
        return active;
    }

    public static void setActiveSession(Session session) {
        active = session;
    }

    /** No session was saved, so nothing is restored. */
    public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
        return null;
    }

    /** The session state. */
    public SessionState c() {
        return state;
    }

    /** Opens for reading: no sign-in is possible, so the login fails at once. */
    public void a(OpenRequest request) {
        state = SessionState.CLOSED_LOGIN_FAILED;
        if (request != null && request.callback != null) {
            request.callback.call(this, state, null);
        }
    }

    /** Asks for more read permissions: nothing is granted. */
    public void a(NewPermissionsRequest request) {
    }

    /** Whether the session is closed. */
    public boolean b() {
        return state == SessionState.CLOSED_LOGIN_FAILED;
    }

    /** Closes the session and clears its token. */
    public void i() {
        state = SessionState.CLOSED_LOGIN_FAILED;
    }

    @Override
    public String toString() {
        return "Session{state:" + state + "}";
    }
}
