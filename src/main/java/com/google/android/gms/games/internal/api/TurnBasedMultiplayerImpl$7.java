/*
 * A LeaveMatchImpl whose a override passes itself and the two Strings val$a and then val$b to the
 * client's three-argument a.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$7 extends TurnBasedMultiplayerImpl.LeaveMatchImpl {
    String val$a;
    String val$b;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.a(this, this.val$a, this.val$b);
    }
}
