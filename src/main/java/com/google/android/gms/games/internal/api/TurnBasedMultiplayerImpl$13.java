/*
 * A LoadMatchesImpl whose a override calls the client's four-argument a with itself, null, 0 and
 * null; the casts on the arguments pick that overload.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.internal.zzqo;

class TurnBasedMultiplayerImpl$13 extends TurnBasedMultiplayerImpl.LoadMatchesImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.a((zzqo.zzb) this, (String) null, 0, (int[]) null);
    }
}
