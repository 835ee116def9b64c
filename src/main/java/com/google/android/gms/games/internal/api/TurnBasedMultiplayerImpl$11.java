/*
 * An InitiateMatchImpl whose a override calls the client's three-argument c with itself and null
 * twice.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$11 extends TurnBasedMultiplayerImpl.InitiateMatchImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.c(this, null, null);
    }
}
