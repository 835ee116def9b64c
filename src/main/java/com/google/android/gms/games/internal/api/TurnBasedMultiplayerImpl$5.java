/*
 * An UpdateMatchImpl whose a override forwards itself, the String val$a, the byte array val$b and
 * the ParticipantResult array val$c to the client's four-argument a.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.ParticipantResult;

class TurnBasedMultiplayerImpl$5 extends TurnBasedMultiplayerImpl.UpdateMatchImpl {
    byte[] val$b;
    String val$a;
    ParticipantResult[] val$c;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.a(this, this.val$a, this.val$b, this.val$c);
    }
}
