package com.google.android.gms.games.internal.player;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Players;

/**
 * Stand-in for Google Play services: a player's profile settings read from a DataHolder; its
 * status is the holder's status code.
 */
public final class ProfileSettingsEntity implements Players.LoadProfileSettingsResult {
    private final Status status;

    public ProfileSettingsEntity(DataHolder dataHolder) {
        this.status = new Status(dataHolder.getStatusCode());
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
