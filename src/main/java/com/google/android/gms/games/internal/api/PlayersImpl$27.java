/*
 * Differs from the false, false profile settings request only by passing true as the last
 * argument.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$27 extends PlayersImpl.LoadProfileSettingsResultImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, false, true);
    }
}
