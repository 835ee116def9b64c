/*
 * Send request whose a step calls the client's six-argument a with null, null, 0, null and 0.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class RequestsImpl$4 extends RequestsImpl.SendRequestImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, null, null, 0, null, 0);
    }
}
