package com.google.android.gms.cast.framework;

/**
 * Stand-in for Google Play services (cast framework): told of a session's life.
 */
public interface SessionManagerListener<T extends Session> {
    /** onSessionStarting. */
    void a(T session);

    /** onSessionStartFailed. */
    void a(T session, int error);

    /** onSessionStarted. */
    void a(T session, String sessionId);

    /** onSessionResumed. */
    void a(T session, boolean wasSuspended);

    /** onSessionEnding. */
    void b(T session);

    /** onSessionEnded. */
    void b(T session, int error);

    /** onSessionResuming. */
    void b(T session, String sessionId);

    /** onSessionResumeFailed. */
    void c(T session, int error);

    /** onSessionSuspended. */
    void d(T session, int reason);
}
