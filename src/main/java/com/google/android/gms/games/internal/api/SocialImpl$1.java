/*
 * Invite update request whose a step passes itself and a null to the client's o method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class SocialImpl$1 extends SocialImpl.SocialInviteUpdateImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.o(this, null);
    }
}
