/*
 * Quest load request whose a step calls the client's five-argument a with null, null, false and
 * null.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class QuestsImpl$6 extends QuestsImpl.LoadsImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, null, null, false, null);
    }
}
