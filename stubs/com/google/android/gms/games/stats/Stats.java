package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games player stats API, declared from StatsImpl (its
 * result type).
 */
public interface Stats {
    interface LoadPlayerStatsResult extends Result {
        void release();
    }
}
