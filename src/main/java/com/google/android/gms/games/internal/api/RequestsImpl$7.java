/*
 * Request loader whose a step calls the client's six-argument a with two nulls followed by three
 * zeros.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class RequestsImpl$7 extends RequestsImpl.LoadRequestsImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, null, null, 0, 0, 0);
    }
}
