/*
 * Passes false and false to the client's a method; LoadProfileSettingsResultImpl builds the result
 * from the Status.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$26 extends PlayersImpl.LoadProfileSettingsResultImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, false, false);
    }
}
