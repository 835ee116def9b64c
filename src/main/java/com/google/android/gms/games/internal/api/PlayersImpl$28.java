/*
 * Passes itself with false to the client's h method; UpdateProfileSettingsResultImpl returns the
 * Status as the result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$28 extends PlayersImpl.UpdateProfileSettingsResultImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.h(this, false);
    }
}
