package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services (cast framework): keeps the current session and tells the
 * listeners of its class when one starts or ends. No Cast device is found here, so there is no
 * session until one is handed to c(session) (what a device would start).
 */
public class SessionManager {
    private final List<Object[]> listeners = new ArrayList<>();
    private Session current;

    /** Adds a listener for sessions of the class (addSessionManagerListener). */
    public <T extends Session> void a(SessionManagerListener<T> listener, Class<T> type) {
        listeners.add(new Object[]{listener, type});
    }

    /** Removes the listener (removeSessionManagerListener). */
    public <T extends Session> void b(SessionManagerListener<T> listener, Class<T> type) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[0] == listener && listeners.get(i)[1] == type) {
                listeners.remove(i);
            }
        }
    }

    /** The current session, or null (getCurrentSession). */
    public Session b() {
        return current;
    }

    /** Starts the session: it becomes current and the listeners hear starting and started. */
    @SuppressWarnings("unchecked")
    public void c(Session session) {
        current = session;
        session.setConnected(true);
        for (Object[] entry : matching(session)) {
            ((SessionManagerListener<Session>) entry[0]).a(session);
        }
        for (Object[] entry : matching(session)) {
            ((SessionManagerListener<Session>) entry[0]).a(session, "stand-in");
        }
    }

    /** Ends the current session: the listeners hear ending and ended (error 0). */
    @SuppressWarnings("unchecked")
    public void d() {
        Session session = current;
        if (session == null) {
            return;
        }
        for (Object[] entry : matching(session)) {
            ((SessionManagerListener<Session>) entry[0]).b(session);
        }
        session.setConnected(false);
        current = null;
        for (Object[] entry : matching(session)) {
            ((SessionManagerListener<Session>) entry[0]).b(session, 0);
        }
    }

    private List<Object[]> matching(Session session) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] entry : listeners) {
            if (((Class<?>) entry[1]).isInstance(session)) {
                found.add(entry);
            }
        }
        return found;
    }
}
