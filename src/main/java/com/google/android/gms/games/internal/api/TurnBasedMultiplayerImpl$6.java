/*
 * A LeaveMatchImpl whose a override passes itself and the String in val$a to the client's e.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$6 extends TurnBasedMultiplayerImpl.LeaveMatchImpl {
    String val$a;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.e(this, this.val$a);
    }
}
