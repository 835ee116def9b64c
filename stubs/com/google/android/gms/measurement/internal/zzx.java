package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services (measurement): the analytics service behind
 * FirebaseAnalytics. There is no measurement service here; logged events are kept in memory.
 */
public class zzx {
    public final List<String> events = new ArrayList<>();
    public final List<Bundle> params = new ArrayList<>();

    /** Logs an event with its parameters. */
    public void a(String name, Bundle parameters) {
        events.add(name);
        params.add(parameters);
    }
}
