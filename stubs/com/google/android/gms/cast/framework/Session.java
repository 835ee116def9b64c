package com.google.android.gms.cast.framework;

/**
 * Stand-in for Google Play services (cast framework): a session with a receiver device.
 */
public abstract class Session {
    private boolean connected;

    protected Session(boolean connected) {
        this.connected = connected;
    }

    /** Whether the session is connected (isConnected). */
    public boolean f() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
