package com.google.android.gms.games.social;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games social invites API, declared from SocialImpl
 * (its result types).
 */
public interface Social {
    interface LoadInvitesResult extends Result {
        void release();
    }

    interface InviteUpdateResult extends Result {
    }
}
