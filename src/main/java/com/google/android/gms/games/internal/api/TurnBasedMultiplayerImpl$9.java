/*
 * A LoadMatchesImpl whose a override passes itself, the int val$a and the int array val$b to the
 * client's three-argument a.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class TurnBasedMultiplayerImpl$9 extends TurnBasedMultiplayerImpl.LoadMatchesImpl {
    int[] val$b;
    int val$a;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.a(this, this.val$a, this.val$b);
    }
}
