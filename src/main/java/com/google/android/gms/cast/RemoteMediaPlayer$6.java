/*
 * Wraps the single captured queue item in a one-element array and sends it to c.a under lock b,
 * with d's client set for the call. The other arguments are callback h, the caller's int, fixed 0
 * and 0, the caller's long and the JSON.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$6
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$f;
    GoogleApiClient val$a;
    MediaQueueItem val$b;
    int val$c;
    long val$d;
    JSONObject val$e;

    RemoteMediaPlayer$6() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$f.b;
        synchronized (object) {
            this.val$f.d.a(this.val$a);
            try {
                try {
                    this.val$f.c.a(this.h, new MediaQueueItem[]{this.val$b}, this.val$c, 0, 0, this.val$d, this.val$e);
                    return;
                }
                catch (IOException iOException) {
                }
                catch (zzn.zzb requestException) {
                }
                // If c.a fails with IOException or zzn.zzb, the request completes with status
                // 2100.
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
                return;
            }
            finally {
                this.val$f.d.a(null);
            }
        }
    }
}
