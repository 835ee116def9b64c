/*
 * Update request that calls the client's four-argument a with itself typed as zzqo.zzb and three
 * nulls typed String, String and String[]. A bare null fits any reference parameter type.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.internal.zzqo;

class RequestsImpl$6 extends RequestsImpl.UpdateRequestsImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        // The casts pick the matching overload.
        gamesClientImpl.a((zzqo.zzb) this, (String) null, (String) null, (String[]) null);
    }
}
