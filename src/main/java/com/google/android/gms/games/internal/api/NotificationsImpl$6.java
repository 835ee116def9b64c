/*
 * Inherits the status-only result of InboxCountImpl and passes only itself to the client's
 * one-argument n method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class NotificationsImpl$6 extends NotificationsImpl.InboxCountImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.n(this);
    }
}
