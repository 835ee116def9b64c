/*
 * Each method ignores every argument except the call, so ids, flags, page sizes, payloads and
 * settings make no difference here, while the public Play Games client forwards them to the Play
 * Games service. The call is answered on the caller's thread before the method returns, whereas
 * the public client answers only when the service replies.
 */
package com.google.android.gms.games.internal;

import android.accounts.Account;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.video.VideoConfiguration;
import com.google.android.gms.games.video.Videos;
import com.google.android.gms.internal.zzqo;

/**
 * Stand-in for Google Play services: the client that sends the Play Games requests to the Play
 * Games service. There is no service and no signed-in player here, so every request is answered
 * at once with the call's own result for "sign in required" (CommonStatusCodes.SIGN_IN_REQUIRED).
 * One method per request the games *Impl calls make, under the names they call.
 */
public class GamesClientImpl {
    /** Answers a request: no player is signed in. */
    private static void answer(zzqo.zzb call) {
        call.c(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
    }

    public void a(zzqo.zzb call, boolean forceReload) { answer(call); }
    public void a(zzqo.zzb call, Account account) { answer(call); }
    public void a(zzqo.zzb call, String[] playerIds) { answer(call); }
    public void a(zzqo.zzb call, TurnBasedMatchConfig config) { answer(call); }
    public void a(zzqo.zzb call, String playerId, boolean forceReload) { answer(call); }
    public void a(zzqo.zzb call, boolean forceReload, boolean force) { answer(call); }
    public void a(zzqo.zzb call, String matchId, String pendingParticipantId) { answer(call); }
    public void a(zzqo.zzb call, int invitationType, int[] matchTurnStatuses) { answer(call); }
    public void a(zzqo.zzb call, String gameId, VideoConfiguration configuration) { answer(call); }
    public void a(zzqo.zzb call, VideoConfiguration configuration, Videos.CaptureRuntimeErrorCallback callback) { answer(call); }
    public void a(zzqo.zzb call, Snapshot snapshot, SnapshotMetadataChange change) { answer(call); }
    public void a(zzqo.zzb call, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }
    public void a(zzqo.zzb call, int requestSelector, int sortOrder, int pageSize) { answer(call); }
    public void a(zzqo.zzb call, int[] questSelectors, int sortOrder, boolean forceReload) { answer(call); }
    public void a(zzqo.zzb call, String snapshotName, boolean createIfMissing, int conflictPolicy) { answer(call); }
    public void a(zzqo.zzb call, boolean enabled, boolean contactEnabled, Bundle settings) { answer(call); }
    public void a(zzqo.zzb call, String gameId, int invitationType, int[] matchTurnStatuses) { answer(call); }
    public void a(zzqo.zzb call, String playerId, String gameId, String[] requestIds) { answer(call); }
    public void a(zzqo.zzb call, String matchId, byte[] matchData, ParticipantResult[] results) { answer(call); }
    public void a(zzqo.zzb call, String collection, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }
    public void a(zzqo.zzb call, String gameId, String playerId, boolean forceReload, String[] questIds) { answer(call); }
    public void a(zzqo.zzb call, String matchId, byte[] matchData, String pendingParticipantId, ParticipantResult[] results) { answer(call); }
    public void a(zzqo.zzb call, String snapshotId, String uniqueName, SnapshotMetadataChange change, SnapshotContents contents) { answer(call); }
    public void a(zzqo.zzb call, String collection, String gameId, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }
    public void a(zzqo.zzb call, String gamerTag, boolean gamerTagVisible, String imageUrl, boolean profileVisible, boolean autoSignIn) { answer(call); }
    public void a(zzqo.zzb call, String gameId, String[] recipientIds, int requestType, byte[] payload, int lifetimeDays) { answer(call); }
    public void a(zzqo.zzb call, String gameId, String playerId, int requestDirection, int requestTypes, int sortOrder) { answer(call); }
    public void a(zzqo.zzb call, String gameId, String playerId, int[] questSelectors, int sortOrder, boolean forceReload) { answer(call); }

    public void b(zzqo.zzb call, int captureMode) { answer(call); }
    public void b(zzqo.zzb call, String[] requestIds) { answer(call); }
    public void b(zzqo.zzb call, String questId, String milestoneId) { answer(call); }
    public void b(zzqo.zzb call, boolean forceReload, String[] questIds) { answer(call); }
    public void b(zzqo.zzb call, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }
    public void b(zzqo.zzb call, String gameId, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }
    public void b(zzqo.zzb call, String collection, String gameId, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }

    public void c(zzqo.zzb call, int pageSize) { answer(call); }
    public void c(zzqo.zzb call, String matchId) { answer(call); }
    public void c(zzqo.zzb call, String[] requestIds) { answer(call); }
    public void c(zzqo.zzb call, String playerId, int pageSize) { answer(call); }
    public void c(zzqo.zzb call, String gameId, boolean forceReload) { answer(call); }
    public void c(zzqo.zzb call, String gameId, String matchId) { answer(call); }
    public void c(zzqo.zzb call, String gameId, String playerId, boolean forceReload) { answer(call); }
    public void c(zzqo.zzb call, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }

    public void d(zzqo.zzb call) { answer(call); }
    public void d(zzqo.zzb call, String matchId) { answer(call); }
    public void d(zzqo.zzb call, String playerId, int pageSize) { answer(call); }
    public void d(zzqo.zzb call, String gameId, String matchId) { answer(call); }
    public void d(zzqo.zzb call, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }

    public void e(zzqo.zzb call) { answer(call); }
    public void e(zzqo.zzb call, String matchId) { answer(call); }
    public void e(zzqo.zzb call, boolean forceReload) { answer(call); }
    public void e(zzqo.zzb call, String playerId, int pageSize) { answer(call); }
    public void e(zzqo.zzb call, String gameId, boolean muted) { answer(call); }
    public void e(zzqo.zzb call, int pageSize, boolean expandCachedData, boolean forceReload) { answer(call); }

    public void f(zzqo.zzb call) { answer(call); }
    public void f(zzqo.zzb call, String matchId) { answer(call); }
    public void f(zzqo.zzb call, boolean forceReload) { answer(call); }
    public void f(zzqo.zzb call, String playerId, boolean forceReload) { answer(call); }

    public void g(zzqo.zzb call) { answer(call); }
    public void g(zzqo.zzb call, String matchId) { answer(call); }
    public void g(zzqo.zzb call, boolean forceReload) { answer(call); }
    public void g(zzqo.zzb call, String gameId, int requestTypes) { answer(call); }

    public void h(zzqo.zzb call) { answer(call); }
    public void h(zzqo.zzb call, String questId) { answer(call); }
    public void h(zzqo.zzb call, boolean enabled) { answer(call); }

    public void i(zzqo.zzb call) { answer(call); }
    public void i(zzqo.zzb call, String snapshotId) { answer(call); }
    public void i(zzqo.zzb call, boolean enabled) { answer(call); }

    public void j(zzqo.zzb call) { answer(call); }
    public void j(zzqo.zzb call, boolean enabled) { answer(call); }

    public void k(zzqo.zzb call) { answer(call); }
    public void k(zzqo.zzb call, boolean enabled) { answer(call); }

    public void l(zzqo.zzb call) { answer(call); }
    public void l(zzqo.zzb call, String playerId) { answer(call); }
    public void l(zzqo.zzb call, boolean forceReload) { answer(call); }

    public void m(zzqo.zzb call) { answer(call); }

    public void n(zzqo.zzb call) { answer(call); }
    public void n(zzqo.zzb call, String gameId) { answer(call); }

    public void o(zzqo.zzb call, String inviteId) { answer(call); }
    public void p(zzqo.zzb call, String inviteId) { answer(call); }
    public void q(zzqo.zzb call, String inviteId) { answer(call); }
    public void r(zzqo.zzb call, String inviteId) { answer(call); }
    public void s(zzqo.zzb call, String inviteId) { answer(call); }
}
