/*
 * Accept-quest request whose a step passes itself and $questId to the client's h method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class QuestsImpl$1 extends QuestsImpl.AcceptImpl {
    String $questId;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.h(this, $questId);
    }
}
