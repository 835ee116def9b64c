/*
 * Hands itself and a null to the client's two-argument n method, and wraps a Status in a
 * GameMuteStatusLoadResult whose only content is that status.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Notifications;
import com.google.android.gms.games.internal.GamesClientImpl;

class NotificationsImpl$3 extends Games.BaseGamesApiMethodImpl<Notifications.GameMuteStatusLoadResult> {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.n(this, null);
    }

    public Notifications.GameMuteStatusLoadResult a(final Status status) {
        return new Notifications.GameMuteStatusLoadResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        };
    }

    /**
     * Gives the base type its generic Result by delegating to the typed a, so both methods return
     * the same wrapper object.
     */
    @Override
    public Result b(Status status) {
        return a(status);
    }
}
