/*
 * Controls remote media through channel c. Each request takes lock b, points sender d at a client,
 * calls c, and returns its result through a zzb subclass. c reports four kinds of update through
 * the callback registered in the constructor, and each is forwarded to an optional listener. d
 * hands out increasing request ids and sends messages through Cast.c, while incoming messages go
 * straight to c.b.
 */
package com.google.android.gms.cast;

import android.annotation.SuppressLint;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.cast.internal.zzo;
import com.google.android.gms.cast.internal.zzp;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

@SuppressLint("MissingRemoteException")
public class RemoteMediaPlayer
implements Cast.MessageReceivedCallback {
    public static final String a = zzn.g;
    private OnPreloadStatusUpdatedListener e;
    private OnQueueStatusUpdatedListener f;
    private OnMetadataUpdatedListener g;
    private OnStatusUpdatedListener h;
    /**
     * Shared lock that every request class in this document and a() synchronize on, so requests
     * that set and clear d's client run one at a time.
     */
    final Object b = new Object();
    final zzn c;
    final zza d;

    public RemoteMediaPlayer() {
        this(new zzn(null));
    }

    RemoteMediaPlayer(zzn channel) {
        this.c = channel;
        // Each of the four events goes to b(), c(), d() or e(), which call listener h, g, f or e
        // only when it is set. With no listener, the event is dropped.
        this.c.a(new zzn.zza(){

            @Override
            public void a() {
                RemoteMediaPlayer.this.b();
            }

            @Override
            public void b() {
                RemoteMediaPlayer.this.c();
            }

            @Override
            public void c() {
                RemoteMediaPlayer.this.d();
            }

            @Override
            public void d() {
                RemoteMediaPlayer.this.e();
            }
        });
        this.d = new zza();
        this.c.a(this.d);
    }

    // Position of the queue item with the given item id, or -1 if it is not in the queue.
    final int a(int itemId) {
        MediaStatus mediaStatus = this.a();
        int index = 0;
        // A linear scan that returns the first match. With item ids [7, 9, 4] and itemId 4 the
        // loop returns 2; a miss after all o() items gives -1.
        while (index < mediaStatus.o()) {
            if (mediaStatus.b(index).c() == itemId) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    private void b() {
        if (this.h != null) {
            this.h.a();
        }
    }

    private void c() {
        if (this.g != null) {
            this.g.a();
        }
    }

    private void d() {
        if (this.f != null) {
            this.f.a();
        }
    }

    private void e() {
        if (this.e != null) {
            this.e.a();
        }
    }

    public MediaStatus a() {
        Object object = this.b;
        // Reads c.f() under lock b, so it waits for any request still in progress.
        synchronized (object) {
            return this.c.f();
        }
    }

    @Override
    public void a(CastDevice device, String namespace, String message) {
        // Device and namespace are ignored; only the raw message text goes to c.b.
        this.c.b(message);
    }

    abstract static class zzb
    extends com.google.android.gms.cast.internal.zzb {
        /**
         * Passed as the first argument to every channel call made by the request subclasses.
         */
        zzp h;

        public MediaChannelResult a(final Status status) {
            // Builds a result whose getStatus returns the given status; failures and early
            // completions use it.
            return () -> status;
        }

        protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        }

        @Override
        protected void a(Api.zzb client) {
            // Narrows the generic client to zze; a client of any other type throws
            // ClassCastException here.
            this.a((com.google.android.gms.cast.internal.zze)client);
        }

        @Override
        public Result b(Status status) {
            // Every result the base class builds from a Status is the MediaChannelResult made by
            // a(Status).
            return this.a(status);
        }

        protected zzb() {
            super(null);
        }
    }

    static final class zzc
    implements MediaChannelResult {
        private final Status a;
        private final JSONObject b;

        zzc(Status status, JSONObject data) {
            this.a = status;
            this.b = data;
        }

        @Override
        public Status getStatus() {
            return this.a;
        }
    }

    public static interface MediaChannelResult
    extends Result {
    }

    class zza
    implements zzo {
        private GoogleApiClient b;
        /**
         * Request id counter. a() pre-increments it, so the ids are 1, then 2, and so on.
         */
        private long c = 0L;

        public zza() {
        }

        @Override
        public long a() {
            ++this.c;
            return this.c;
        }

        public void a(GoogleApiClient googleApiClient) {
            this.b = googleApiClient;
        }

        @Override
        public void a(String namespace, String message, long requestId, String targetId) throws IOException {
            // Requests set the client just before calling c and clear it right after, so a send
            // outside that window fails here.
            if (this.b == null) {
                throw new IOException("No GoogleApiClient available");
            }
            // The request id travels with the callback, so a failed delivery can be reported back
            // to c against that id.
            Cast.c.a(this.b, namespace, message).setResultCallback(new zza_2(requestId));
        }

        private final class zza_2
        implements ResultCallback {
            private final long b;

            zza_2(long requestId) {
                this.b = requestId;
            }

            @Override
            public void onResult(Result result) {
                // Assumes the result is a Status; any other Result type throws ClassCastException.
                this.a((Status)result);
            }

            public void a(Status status) {
                // Only when status.isSuccess() is false are the id and status.g() passed back to c.
                if (!status.isSuccess()) {
                    RemoteMediaPlayer.this.c.a(this.b, status.g());
                }
            }

        }

    }

    public static interface OnPreloadStatusUpdatedListener {
        public void a();
    }

    public static interface OnQueueStatusUpdatedListener {
        public void a();
    }

    public static interface OnMetadataUpdatedListener {
        public void a();
    }

    public static interface OnStatusUpdatedListener {
        public void a();
    }

}
