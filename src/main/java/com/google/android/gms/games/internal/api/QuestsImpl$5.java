/*
 * Quest load request whose a step calls the client's six-argument a with null, null, null, 0 and
 * false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class QuestsImpl$5 extends QuestsImpl.LoadsImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, null, null, null, 0, false);
    }
}
