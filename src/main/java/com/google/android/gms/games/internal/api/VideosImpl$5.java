/*
 * A CaptureAvailableImpl whose a override passes itself and the int in val$a to the client's
 * two-argument b.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$5 extends VideosImpl.CaptureAvailableImpl {
    int val$a;

    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.b(this, this.val$a);
    }
}
