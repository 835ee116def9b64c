package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games players API, declared from PlayersImpl (its
 * result types; b() releases a result).
 */
public interface Players {
    interface LoadPlayersResult extends Result {
        void b();
    }

    interface LoadXpForGameCategoriesResult extends Result {
    }

    interface LoadXpStreamResult extends Result {
    }

    interface LoadProfileSettingsResult extends Result {
    }

    interface LoadStockProfileImagesResult extends Result {
        void b();
    }

    interface UpdateGamerProfileResult extends Result {
    }
}
