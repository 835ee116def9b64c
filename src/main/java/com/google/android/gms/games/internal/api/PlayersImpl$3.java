/*
 * Casts the null to String[] and itself to zzqo.zzb, so the call picks that a overload rather than
 * another one that accepts null.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.internal.zzqo;

class PlayersImpl$3 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a((zzqo.zzb) this, (String[]) null);
    }
}
