/*
 * Holds a zzx delegate, which the constructor first passes to zzaa.a and then stores. Event, Param
 * and UserProperty are empty nested classes with protected constructors, so only subclasses or
 * code in this package can create them.
 */
package com.google.firebase.analytics;

import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.measurement.internal.zzx;

public final class FirebaseAnalytics {
    private final zzx delegate;

    public FirebaseAnalytics(zzx delegate) {
        zzaa.a((Object) delegate);
        this.delegate = delegate;
    }

    public static class Event {
        protected Event() {
        }
    }

    public static class Param {
        protected Param() {
        }
    }

    public static class UserProperty {
        protected UserProperty() {
        }
    }
}
