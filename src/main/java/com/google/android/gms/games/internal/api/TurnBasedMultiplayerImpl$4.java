/*
 * An UpdateMatchImpl whose a override forwards itself to the client's five-argument a, followed by
 * the String, byte array, String and ParticipantResult array held in val$a through val$d, in that
 * order.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.ParticipantResult;

class TurnBasedMultiplayerImpl$4 extends TurnBasedMultiplayerImpl.UpdateMatchImpl {
    byte[] val$b;
    String val$a;
    String val$c;
    ParticipantResult[] val$d;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.a(this, this.val$a, this.val$b, this.val$c, this.val$d);
    }
}
