/*
 * Tests three games request objects by running each one against an anonymous GamesClientImpl
 * subclass whose overridden a(...) overloads append their arguments to the shared sent list before
 * delegating to super. Each test fills in the request's fields and calls run(client). It then
 * checks the exact order of the recorded arguments, and that the returned status matches
 * CommonStatusCodes.SIGN_IN_REQUIRED. JUnit builds a new instance for every test method, so client
 * and sent never carry calls from one test into another.
 */
package com.google.android.gms.games.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.internal.zzqo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play Games calls run through the GamesClientImpl stand-in, which answers "sign in required". */
@RunWith(RobolectricTestRunner.class)
public class GamesApiImplTest {
    /**
     * Holds arguments in call order across all three overloads, so the whole-list equality checks
     * also catch arguments that are missing, extra or out of order.
     */
    private final List<Object> sent = new ArrayList<>();

    /** The stand-in client, noting what each request hands it. */
    private final GamesClientImpl client = new GamesClientImpl() {
        @Override
        public void a(zzqo.zzb call, String playerId, boolean forceReload) {
            // The flag is boxed into the list, so it compares equal to the true inside
            // Arrays.<Object>asList("player-1", true).
            sent.addAll(Arrays.asList(playerId, forceReload));
            super.a(call, playerId, forceReload);
        }

        @Override
        public void a(zzqo.zzb call, boolean enabled, boolean contactEnabled, Bundle settings) {
            // A null settings bundle is still added, which is how the clear test sees a third,
            // null element.
            sent.addAll(Arrays.asList(enabled, contactEnabled, settings));
            super.a(call, enabled, contactEnabled, settings);
        }

        @Override
        public void a(zzqo.zzb call, String snapshotName, boolean createIfMissing, int conflictPolicy) {
            // Recorded before the super call, so the order in sent is name, flag, policy even if
            // the superclass throws.
            sent.addAll(Arrays.asList(snapshotName, createIfMissing, conflictPolicy));
            super.a(call, snapshotName, createIfMissing, conflictPolicy);
        }
    };

    @Test
    public void playerLoadSendsTheIdAndReloadFlagAndGetsAPlayersResult() {
        PlayersImpl$2 load = new PlayersImpl$2();
        load.playerId = "player-1";
        load.forceReload = true;

        Players.LoadPlayersResult result = load.run(client);

        assertEquals(Arrays.<Object>asList("player-1", true), sent);
        // The test expects the unmodified superclass to have answered with SIGN_IN_REQUIRED.
        assertEquals(CommonStatusCodes.SIGN_IN_REQUIRED, result.getStatus().g());
    }

    @Test
    public void notificationsClearTurnsEverySettingOffAndAnswersTheBareStatus() {
        // No fields are set here, so the false, false and null the next assertion expects must
        // come from the request object itself.
        Status status = new NotificationsImpl$5().run(client);

        assertEquals(Arrays.<Object>asList(false, false, null), sent);
        assertFalse(status.isSuccess());
        assertEquals(CommonStatusCodes.SIGN_IN_REQUIRED, status.g());
    }

    @Test
    public void snapshotOpenSendsNameCreateFlagThenConflictPolicy() {
        SnapshotsImpl$2 open = new SnapshotsImpl$2();
        open.$snapshotName = "slot-1";
        open.$createIfMissing = true;
        // 3 is only checked to arrive unchanged as the last argument.
        open.$conflictPolicy = 3;

        Snapshots.OpenSnapshotResult result = open.run(client);

        assertEquals(Arrays.<Object>asList("slot-1", true, 3), sent);
        assertEquals(CommonStatusCodes.SIGN_IN_REQUIRED, result.getStatus().g());
    }
}
