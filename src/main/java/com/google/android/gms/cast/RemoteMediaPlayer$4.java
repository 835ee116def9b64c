/*
 * Forwards the caller's queue items, two ints, a long and the JSON to c.a with callback h under
 * lock b, with d's client set for the call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$4
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$g;
    GoogleApiClient val$a;
    MediaQueueItem[] val$b;
    int val$c;
    int val$d;
    long val$e;
    JSONObject val$f;

    RemoteMediaPlayer$4() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$g.b;
        synchronized (object) {
            this.val$g.d.a(this.val$a);
            try {
                this.val$g.c.a(this.h, this.val$b, this.val$c, this.val$d, this.val$e, this.val$f);
                return;
            }
            catch (IOException iOException) {
                // Only IOException is turned into status 2100; any other exception propagates once
                // finally clears d's client.
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
                return;
            }
            finally {
                this.val$g.d.a(null);
            }
        }
    }
}
