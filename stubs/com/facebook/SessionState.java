// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// the session states the code reads, plus the closed state the stand-in session ends in.
package com.facebook;

public enum SessionState {
    CREATED,
    CREATED_TOKEN_LOADED,
    OPENED,
    CLOSED_LOGIN_FAILED
}
