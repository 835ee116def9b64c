package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.firebase.appindexing.internal.ActionImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Google Play services: the connection to the user-actions indexing service. There is
 * no Play services app; the stand-in service keeps the actions it is given in memory and answers
 * with a success status.
 */
public class zzni implements Api.zzb {
    private final zznf service;

    public zzni() {
        this(new Local());
    }

    public zzni(zznf service) {
        this.service = service;
    }

    /** The service behind the connection (getService). */
    public zznf A() {
        return service;
    }

    /** In-memory service: keeps the actions in the order given. */
    public static class Local implements zznf {
        public final List<ActionImpl> actions = new ArrayList<>();

        @Override
        public void a(zznk.zzd callback, ActionImpl[] given) {
            actions.addAll(Arrays.asList(given));
            callback.a(new Status(0));
        }
    }
}
