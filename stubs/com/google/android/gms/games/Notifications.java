package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games notifications API, declared from
 * NotificationsImpl (its result types).
 */
public interface Notifications {
    interface GameMuteStatusChangeResult extends Result {
    }

    interface GameMuteStatusLoadResult extends Result {
    }

    interface InboxCountResult extends Result {
    }

    interface ContactSettingLoadResult extends Result {
    }
}
