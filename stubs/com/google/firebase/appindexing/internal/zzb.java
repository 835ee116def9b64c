package com.google.firebase.appindexing.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzrl;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase App Indexing: the connection to the indexing service. There is no Play
 * services app; the stand-in service keeps the index in memory (by url) and answers with a success
 * status.
 */
public class zzb implements Api.zzb {
    private final zzf service;

    public zzb() {
        this(new Local());
    }

    public zzb(zzf service) {
        this.service = service;
    }

    /** The service behind the connection (getService). */
    public zzf A() {
        return service;
    }

    /** In-memory index, things keyed by their url. */
    public static class Local implements zzf {
        public final Map<String, Thing> index = new LinkedHashMap<>();

        @Override
        public void a(zzrl callback, Thing[] things) {
            for (Thing thing : things) {
                index.put(thing.getUrl(), thing);
            }
            callback.a(new Status(0));
        }

        @Override
        public void a(zzrl callback, String[] tags) {
            for (Iterator<Thing> it = index.values().iterator(); it.hasNext(); ) {
                if (!java.util.Collections.disjoint(it.next().getTags(), Arrays.asList(tags))) {
                    it.remove();
                }
            }
            callback.a(new Status(0));
        }

        @Override
        public void a(zzrl callback) {
            index.clear();
            callback.a(new Status(0));
        }
    }
}
