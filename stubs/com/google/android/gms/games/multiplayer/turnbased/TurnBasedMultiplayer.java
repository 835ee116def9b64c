package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games turn-based multiplayer API, declared from
 * TurnBasedMultiplayerImpl (its result types).
 */
public interface TurnBasedMultiplayer {
    interface CancelMatchResult extends Result {
    }

    interface InitiateMatchResult extends Result {
    }

    interface LeaveMatchResult extends Result {
    }

    interface LoadMatchResult extends Result {
    }

    interface LoadMatchesResult extends Result {
        void release();
    }

    interface UpdateMatchResult extends Result {
    }
}
