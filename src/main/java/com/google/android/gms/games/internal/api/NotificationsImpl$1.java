/*
 * Defines a request that passes itself, a null and true to the client's e method, and turns a
 * Status into a GameMuteStatusChangeResult that carries only that status.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Notifications;
import com.google.android.gms.games.internal.GamesClientImpl;

class NotificationsImpl$1 extends Games.BaseGamesApiMethodImpl<Notifications.GameMuteStatusChangeResult> {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.e(this, null, true);
    }

    /**
     * The anonymous result captures the status parameter, so getStatus returns the very instance
     * handed in here.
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
