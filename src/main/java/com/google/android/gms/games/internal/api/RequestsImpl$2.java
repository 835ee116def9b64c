/*
 * Update request with the same shape as the b-based one, except that $requestIds goes to the
 * client's c method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class RequestsImpl$2 extends RequestsImpl.UpdateRequestsImpl {
    String[] $requestIds;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.c(this, $requestIds);
    }
}
