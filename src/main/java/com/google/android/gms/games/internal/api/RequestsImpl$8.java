/*
 * Summary loader whose a step passes itself, a null and zero to the client's g method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class RequestsImpl$8 extends RequestsImpl.LoadRequestSummariesImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.g(this, null, 0);
    }
}
