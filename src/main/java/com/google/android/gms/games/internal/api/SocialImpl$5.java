/*
 * Invite load request whose a step calls the client's c with itself and zero.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class SocialImpl$5 extends SocialImpl.LoadSocialInvitesImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.c(this, 0);
    }
}
