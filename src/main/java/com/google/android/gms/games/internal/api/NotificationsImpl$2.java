/*
 * Same shape as the request that passes true, but this one passes false as the third argument to
 * the client's e method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Notifications;
import com.google.android.gms.games.internal.GamesClientImpl;

class NotificationsImpl$2 extends Games.BaseGamesApiMethodImpl<Notifications.GameMuteStatusChangeResult> {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        // The false flag is the only difference from the sibling request; the null second argument
        // and the result wrapping match it.
        gamesClientImpl.e(this, null, false);
    }

    /**
     * Builds a result that only wraps the given status, so the caller reads everything through
     * getStatus().
     */
    public Notifications.GameMuteStatusChangeResult a(final Status status) {
        return new Notifications.GameMuteStatusChangeResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        };
    }

    @Override
    public Result b(Status status) {
        return a(status);
    }
}
