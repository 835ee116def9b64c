package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * Stand-in for Google Play services (cast framework): the app's shared Cast state, holding the
 * session manager.
 */
public class CastContext {
    private static CastContext shared;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    /** The shared instance (getSharedInstance). */
    public static synchronized CastContext a(Context context) {
        if (shared == null) {
            shared = new CastContext();
        }
        return shared;
    }

    /** The session manager (getSessionManager). */
    public SessionManager b() {
        return sessionManager;
    }
}
