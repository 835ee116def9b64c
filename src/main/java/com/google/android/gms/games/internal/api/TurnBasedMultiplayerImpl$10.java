/*
 * A LoadMatchImpl whose a override passes itself and the String in val$a to the client's g.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$10 extends TurnBasedMultiplayerImpl.LoadMatchImpl {
    String val$a;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.g(this, this.val$a);
    }
}
