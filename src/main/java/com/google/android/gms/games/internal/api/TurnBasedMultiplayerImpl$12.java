/*
 * An InitiateMatchImpl whose a override calls the client's three-argument d with itself and null
 * twice.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$12 extends TurnBasedMultiplayerImpl.InitiateMatchImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.d(this, null, null);
    }
}
