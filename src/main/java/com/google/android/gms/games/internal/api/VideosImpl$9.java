/*
 * A Games.StatusImpl whose a override calls the client's a with itself typed as zzqo.zzb and null
 * for the VideoConfiguration and the CaptureRuntimeErrorCallback; these casts select this overload
 * among the client's a methods.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.video.VideoConfiguration;
import com.google.android.gms.games.video.Videos;
import com.google.android.gms.internal.zzqo;

class VideosImpl$9 extends Games.StatusImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.a((zzqo.zzb) this, (VideoConfiguration) null, (Videos.CaptureRuntimeErrorCallback) null);
    }
}
