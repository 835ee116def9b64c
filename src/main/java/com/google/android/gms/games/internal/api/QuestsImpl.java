/*
 * Holds the three abstract bases that the numbered quest request classes extend: accept, milestone
 * claim and load. Each subclass supplies only a, which forwards its own fields to the client. The
 * base here supplies b, which wraps a given Status in a result of the base's type. That wrapper
 * reports the same Status object and keeps no other state.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;

public final class QuestsImpl implements Quests {
    /**
     * Accept base: b returns an anonymous result whose getStatus is the Status passed to b,
     * captured through the final parameter.
     */
    static abstract class AcceptImpl extends Games.BaseGamesApiMethodImpl<Quests.AcceptQuestResult> {
        @Override
        public Quests.AcceptQuestResult b(final Status status) {
            return new Quests.AcceptQuestResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Claim base, built the same way: the captured status is the only state held by the result
     * that b returns.
     */
    static abstract class ClaimImpl extends Games.BaseGamesApiMethodImpl<Quests.ClaimMilestoneResult> {
        @Override
        public Quests.ClaimMilestoneResult b(final Status status) {
            return new Quests.ClaimMilestoneResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Load base. Its result type also needs release, and the override here is empty because the
     * wrapper holds only the status.
     */
    static abstract class LoadsImpl extends Games.BaseGamesApiMethodImpl<Quests.LoadQuestsResult> {
        @Override
        public Quests.LoadQuestsResult b(final Status status) {
            return new Quests.LoadQuestsResult() {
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
