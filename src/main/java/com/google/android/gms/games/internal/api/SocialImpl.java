/*
 * Holds the two abstract bases for social invite requests: one loads invites and one updates them.
 * Subclasses supply a, and b here wraps a Status in the base's result type. That result returns
 * the same Status from getStatus.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.social.Social;

public class SocialImpl implements Social {
    /**
     * Invite load base. The result built by b needs release, and its release is empty because the
     * wrapper keeps only the status.
     */
    static abstract class LoadSocialInvitesImpl extends Games.BaseGamesApiMethodImpl<Social.LoadInvitesResult> {
        @Override
        public Social.LoadInvitesResult b(final Status status) {
            return new Social.LoadInvitesResult() {
                @Override
                public void release() {
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Invite update base: the wrapper from b overrides only getStatus, which returns the captured
     * status.
     */
    static abstract class SocialInviteUpdateImpl extends Games.BaseGamesApiMethodImpl<Social.InviteUpdateResult> {
        @Override
        public Social.InviteUpdateResult b(final Status status) {
            return new Social.InviteUpdateResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }
}
