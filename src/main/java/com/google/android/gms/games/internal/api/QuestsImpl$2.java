/*
 * Milestone claim request. Its a step passes itself, then $questId and then $milestoneId, to the
 * client's b method, which is not the order the fields are declared in.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class QuestsImpl$2 extends QuestsImpl.ClaimImpl {
    String $milestoneId;
    String $questId;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.b(this, $questId, $milestoneId);
    }
}
