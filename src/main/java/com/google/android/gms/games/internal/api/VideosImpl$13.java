/*
 * A Games.StatusImpl whose a override calls the client's three-argument a with itself and two
 * nulls; the casts pick the String and VideoConfiguration overload.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.video.VideoConfiguration;

class VideosImpl$13 extends Games.StatusImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.a((Games.BaseGamesApiMethodImpl) this, (String) null, (VideoConfiguration) null);
    }
}
