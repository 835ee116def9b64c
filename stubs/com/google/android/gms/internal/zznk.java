package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services: callbacks of the user-actions indexing service.
 */
public final class zznk {
    private zznk() {
    }

    /** Hands the service's status to the call that is waiting for it. */
    public static class zzd {
        private final zzqo.zzb holder;

        public zzd(zzqo.zzb holder) {
            this.holder = holder;
        }

        public void a(Status status) {
            holder.a(status);
        }
    }
}
