package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.internal.zzqo;

/**
 * Stand-in for Google Play services: the Play Games API entry point, here only the base of the
 * calls the games *Impl classes make through GamesClientImpl.
 */
public final class Games {
    private Games() {
    }

    /** A Play Games call: a(client) sends the request, b(status) builds its result for a status. */
    public abstract static class BaseGamesApiMethodImpl<R extends Result> extends zzqo.zza<R> {
        protected BaseGamesApiMethodImpl() {
        }

        protected abstract void a(GamesClientImpl client);

        /** Sends the request through the client and returns the result it answered with. */
        public final R run(GamesClientImpl client) {
            a(client);
            return await();
        }
    }

    /** A call whose result is the bare status. */
    public abstract static class StatusImpl extends BaseGamesApiMethodImpl<Status> {
        @Override
        protected Result b(Status status) {
            return status;
        }
    }
}
