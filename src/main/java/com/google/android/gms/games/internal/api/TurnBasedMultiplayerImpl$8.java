/*
 * A CancelMatchImpl whose a override passes itself and the String in val$a to the client's f.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$8 extends TurnBasedMultiplayerImpl.CancelMatchImpl {
    String val$a;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.f(this, this.val$a);
    }
}
