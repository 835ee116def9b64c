package com.google.android.gms.games.quest;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games quests API, declared from QuestsImpl (its
 * result types).
 */
public interface Quests {
    interface AcceptQuestResult extends Result {
    }

    interface ClaimMilestoneResult extends Result {
    }

    interface LoadQuestsResult extends Result {
        void release();
    }
}
