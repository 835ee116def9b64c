// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// SDK settings; logging switches are only remembered.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class Settings {

    private static final Set<LoggingBehavior> behaviors = new HashSet<LoggingBehavior>();

    /** Adds a logging behaviour. */
    public static void a(LoggingBehavior behavior) {
        behaviors.add(behavior);
    }
}
