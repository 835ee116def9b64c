/*
 * Player load built on PlayersImpl's base. Its a step passes itself, a null and false to f.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class SocialImpl$9 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.f(this, null, false);
    }
}
