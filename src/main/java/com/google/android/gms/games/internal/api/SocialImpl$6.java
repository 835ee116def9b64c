/*
 * Player load built on PlayersImpl's base. Its a step calls the client's e with zero and then
 * false, false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class SocialImpl$6 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.e(this, 0, false, false);
    }
}
