/*
 * Holds the abstract base for player stats loads. Its b wraps a Status in a result, and that
 * result returns the same Status from getStatus.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.Stats;

public final class StatsImpl implements Stats {
    /**
     * The result type needs release as well, and its body is empty because the anonymous result
     * holds only the captured status.
     */
    static abstract class LoadsImpl extends Games.BaseGamesApiMethodImpl<Stats.LoadPlayerStatsResult> {
        @Override
        public Stats.LoadPlayerStatsResult b(final Status status) {
            return new Stats.LoadPlayerStatsResult() {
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
}
