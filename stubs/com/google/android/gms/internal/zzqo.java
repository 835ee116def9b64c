package com.google.android.gms.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services: an API call that a client runs (zza) and the holder a client
 * hands a call's result to (zzb).
 */
public final class zzqo {
    private zzqo() {
    }

    /**
     * Takes the answer to a call: a(result) sets the result, c(status) sets the failed result
     * for the status.
     */
    public interface zzb {
        void a(Object result);

        void c(Status status);
    }

    /**
     * A call that builds its result for a status itself (b) and keeps the result its client
     * answers with.
     */
    public abstract static class zza<R extends Result> implements zzb {
        private R result;

        protected abstract Result b(Status status);

        @Override
        @SuppressWarnings("unchecked")
        public void a(Object result) {
            this.result = (R) result;
        }

        @Override
        public void c(Status status) {
            a((Object) b(status));
        }

        /** The result the client answered with, or null while it has not answered. */
        public R await() {
            return result;
        }
    }
}
