/*
 * Inherits the bare-Status result of ContactSettingUpdateImpl and passes itself, false, false and
 * null to the client's a method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class NotificationsImpl$5 extends NotificationsImpl.ContactSettingUpdateImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, false, false, null);
    }
}
