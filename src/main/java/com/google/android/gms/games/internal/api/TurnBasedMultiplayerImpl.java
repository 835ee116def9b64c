/*
 * Holds the six abstract call bases that the numbered TurnBasedMultiplayerImpl subclasses extend,
 * one for each kind of turn-based match result. Each base extends Games.BaseGamesApiMethodImpl and
 * overrides b(Status) to call its own a(Status). That a wraps the given Status in an anonymous
 * result of the matching TurnBasedMultiplayer result type, whose getStatus returns that Status
 * unchanged. Each subclass supplies the other a, which takes a GamesClientImpl and forwards itself
 * and its held values to one client method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class TurnBasedMultiplayerImpl implements TurnBasedMultiplayer {

    /**
     * Base for TurnBasedMultiplayerImpl$8: a wraps a Status in a CancelMatchResult that carries
     * nothing but that Status.
     */
    abstract static class CancelMatchImpl extends Games.BaseGamesApiMethodImpl {
        /**
         * status is declared final so the anonymous result can capture it, and getStatus returns
         * that same object on every call.
         */
        public CancelMatchResult a(final Status status) {
            return new CancelMatchResult() { // from class: com.google.android.gms.games.internal.api.TurnBasedMultiplayerImpl.CancelMatchImpl.1
                @Override // com.google.android.gms.common.api.Result
                public Status getStatus() {
                    return status;
                }
            };
        }

        /**
         * Widening a's typed result to Result lets a(Status) declare the specific
         * CancelMatchResult type while still filling the base class's b.
         */
        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    /**
     * Base for $1, $2, $3, $11 and $12, with the same shape, producing an InitiateMatchResult.
     */
    abstract static class InitiateMatchImpl extends Games.BaseGamesApiMethodImpl {
        public InitiateMatchResult a(final Status status) {
            return new InitiateMatchResult() { // from class: com.google.android.gms.games.internal.api.TurnBasedMultiplayerImpl.InitiateMatchImpl.1
                @Override // com.google.android.gms.common.api.Result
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
     * Base for $6 and $7, with the same shape, producing a LeaveMatchResult.
     */
    abstract static class LeaveMatchImpl extends Games.BaseGamesApiMethodImpl {
        public LeaveMatchResult a(final Status status) {
            return new LeaveMatchResult() { // from class: com.google.android.gms.games.internal.api.TurnBasedMultiplayerImpl.LeaveMatchImpl.1
                @Override // com.google.android.gms.common.api.Result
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
     * Base for $10, with the same shape, producing a LoadMatchResult.
     */
    abstract static class LoadMatchImpl extends Games.BaseGamesApiMethodImpl {
        public LoadMatchResult a(final Status status) {
            return new LoadMatchResult() { // from class: com.google.android.gms.games.internal.api.TurnBasedMultiplayerImpl.LoadMatchImpl.1
                @Override // com.google.android.gms.common.api.Result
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
     * Base for $9 and $13, with the same shape, except that LoadMatchesResult is also Releasable.
     */
    abstract static class LoadMatchesImpl extends Games.BaseGamesApiMethodImpl {
        public LoadMatchesResult a(final Status status) {
            return new LoadMatchesResult() { // from class: com.google.android.gms.games.internal.api.TurnBasedMultiplayerImpl.LoadMatchesImpl.1
                // release does nothing, since this result holds only the captured Status
                // reference.
                @Override // com.google.android.gms.common.api.Releasable
                public void release() {
                }

                @Override // com.google.android.gms.common.api.Result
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
     * Base for $4 and $5, with the same shape, producing an UpdateMatchResult.
     */
    abstract static class UpdateMatchImpl extends Games.BaseGamesApiMethodImpl {
        public UpdateMatchResult a(final Status status) {
            return new UpdateMatchResult() { // from class: com.google.android.gms.games.internal.api.TurnBasedMultiplayerImpl.UpdateMatchImpl.1
                @Override // com.google.android.gms.common.api.Result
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
