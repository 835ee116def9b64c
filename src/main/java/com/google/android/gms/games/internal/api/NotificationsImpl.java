/*
 * Groups three abstract request bases for notification calls. In each, b delegates to a, and a
 * builds the typed result from a Status. Subclasses such as NotificationsImpl$4 then add just the
 * client call in a(GamesClientImpl).
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Notifications;

public final class NotificationsImpl implements Notifications {
    static abstract class ContactSettingUpdateImpl extends Games.BaseGamesApiMethodImpl<Status> {
        /**
         * Returns the given Status itself, because this request's result type is Status and no
         * wrapper object is needed.
         */
        public Status a(Status status) {
            return status;
        }

        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    static abstract class InboxCountImpl extends Games.BaseGamesApiMethodImpl<InboxCountResult> {
        /**
         * The anonymous InboxCountResult implements only getStatus, which returns the captured
         * status; no other value is filled in here.
         */
        public InboxCountResult a(final Status status) {
            return new InboxCountResult() {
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

    static abstract class ContactSettingLoadImpl extends Games.BaseGamesApiMethodImpl<ContactSettingLoadResult> {
        /**
         * Same capture pattern for ContactSettingLoadResult: getStatus returns the status passed
         * to a, and nothing else is recorded.
         */
        public ContactSettingLoadResult a(final Status status) {
            return new ContactSettingLoadResult() {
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
}
