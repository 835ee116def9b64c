/*
 * Inherits result wrapping from ContactSettingLoadImpl and passes itself with false to the
 * client's l method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class NotificationsImpl$4 extends NotificationsImpl.ContactSettingLoadImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.l(this, false);
    }
}
