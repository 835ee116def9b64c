/*
 * Casts itself to zzqo.zzb and the null to Account so that the call resolves to the a overload
 * taking those types; LoadPlayersImpl wraps the results.
 */
package com.google.android.gms.games.internal.api;

import android.accounts.Account;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.internal.zzqo;

class PlayersImpl$29 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a((zzqo.zzb) this, (Account) null);
    }
}
