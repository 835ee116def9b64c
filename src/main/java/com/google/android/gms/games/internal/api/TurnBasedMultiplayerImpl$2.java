/*
 * An InitiateMatchImpl whose a override passes itself and the String in val$a to the client's
 * two-argument c.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$2 extends TurnBasedMultiplayerImpl.InitiateMatchImpl {
    String val$a;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.c(this, this.val$a);
    }
}
