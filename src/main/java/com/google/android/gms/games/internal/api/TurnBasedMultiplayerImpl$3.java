/*
 * An InitiateMatchImpl whose a override passes itself and the String in val$a to the client's
 * two-argument d.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$3 extends TurnBasedMultiplayerImpl.InitiateMatchImpl {
    String val$a;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.d(this, this.val$a);
    }
}
