/*
 * An InitiateMatchImpl whose a override hands the client itself together with the
 * TurnBasedMatchConfig held in val$a, through the client's two-argument a.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

class TurnBasedMultiplayerImpl$1 extends TurnBasedMultiplayerImpl.InitiateMatchImpl {
    TurnBasedMatchConfig val$a;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.a(this, this.val$a);
    }
}
