/*
 * Declares the abstract request bases behind the player calls. In each, a b override returns
 * a(status), and a turns a Status into the typed result. Most wrap the status in an anonymous
 * object whose getStatus returns it. UpdateProfileSettingsResultImpl returns the Status itself,
 * and LoadProfileSettingsResultImpl builds a ProfileSettingsEntity instead. The subclasses shown
 * here add only fields and a single client call in a(GamesClientImpl).
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.internal.player.ProfileSettingsEntity;

public final class PlayersImpl implements Players {
    static abstract class LoadPlayersImpl extends Games.BaseGamesApiMethodImpl<LoadPlayersResult> {
        /**
         * The anonymous LoadPlayersResult captures the status. Its b override has an empty body,
         * so calling b leaves the wrapper and its status unchanged.
         */
        public LoadPlayersResult a(final Status status) {
            return new LoadPlayersResult() {
                @Override
                public void b() {
                }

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

    static abstract class LoadXpForGameCategoriesResultImpl extends Games.BaseGamesApiMethodImpl<LoadXpForGameCategoriesResult> {
        /**
         * Returns a wrapper whose only override, getStatus, hands back the status captured from
         * this call.
         */
        public LoadXpForGameCategoriesResult a(final Status status) {
            return new LoadXpForGameCategoriesResult() {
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

    static abstract class LoadXpStreamResultImpl extends Games.BaseGamesApiMethodImpl<LoadXpStreamResult> {
        /**
         * Same capture pattern as the other bases; nothing besides the status is recorded in the
         * LoadXpStreamResult.
         */
        public LoadXpStreamResult a(final Status status) {
            return new LoadXpStreamResult() {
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

    /**
     * Unlike the sibling bases, this one builds its result from data read off the Status rather
     * than wrapping the Status object itself.
     */
    static abstract class LoadProfileSettingsResultImpl extends Games.BaseGamesApiMethodImpl<LoadProfileSettingsResult> {
        @Override
        protected Result b(Status status) {
            return a(status);
        }

        protected LoadProfileSettingsResult a(Status status) {
            // Takes status.g(), passes it through DataHolder.b and hands the returned value to the
            // ProfileSettingsEntity constructor, so the entity's contents come from the Status.
            return new ProfileSettingsEntity(DataHolder.b(status.g()));
        }
    }

    static abstract class UpdateProfileSettingsResultImpl extends Games.BaseGamesApiMethodImpl<Status> {
        @Override
        protected Result b(Status status) {
            return a(status);
        }

        /**
         * Hands back the incoming Status unchanged, because Status is itself the result type of
         * this request.
         */
        protected Status a(Status status) {
            return status;
        }
    }

    static abstract class LoadStockProfileImagesImpl extends Games.BaseGamesApiMethodImpl<LoadStockProfileImagesResult> {
        /**
         * The wrapper captures the status for getStatus; its b override is empty, so calling b has
         * no effect.
         */
        protected LoadStockProfileImagesResult a(final Status status) {
            return new LoadStockProfileImagesResult() {
                @Override
                public Status getStatus() {
                    return status;
                }

                @Override
                public void b() {
                }
            };
        }

        @Override
        protected Result b(Status status) {
            return a(status);
        }
    }

    static abstract class UpdateGamerProfileImpl extends Games.BaseGamesApiMethodImpl<UpdateGamerProfileResult> {
        /**
         * Returns a wrapper that exposes only the captured status through getStatus; no profile
         * data is attached here.
         */
        protected UpdateGamerProfileResult a(final Status status) {
            return new UpdateGamerProfileResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        protected Result b(Status status) {
            return a(status);
        }
    }
}
