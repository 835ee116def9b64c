/*
 * Update request whose a step passes itself and the $requestIds array to the client's two-argument
 * b method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class RequestsImpl$1 extends RequestsImpl.UpdateRequestsImpl {
    String[] $requestIds;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.b(this, $requestIds);
    }
}
