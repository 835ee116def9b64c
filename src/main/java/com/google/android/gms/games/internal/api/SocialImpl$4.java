/*
 * Invite update request whose a step passes itself and a null to the client's q method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class SocialImpl$4 extends SocialImpl.SocialInviteUpdateImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.q(this, null);
    }
}
