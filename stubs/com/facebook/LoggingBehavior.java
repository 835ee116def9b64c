// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// the SDK's logging switches.
package com.facebook;

public enum LoggingBehavior {
    INCLUDE_ACCESS_TOKENS
}
