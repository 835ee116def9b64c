/*
 * Sends the caller's queue items and int to c.a with callback h, fills the remaining slots with 0,
 * -1 and -1L, and adds the JSON. The call runs under lock b, with d's client set only for its
 * duration.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$5
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$e;
    GoogleApiClient val$a;
    MediaQueueItem[] val$b;
    int val$c;
    JSONObject val$d;

    RemoteMediaPlayer$5() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$e.b;
        synchronized (object) {
            this.val$e.d.a(this.val$a);
            try {
                try {
                    this.val$e.c.a(this.h, this.val$b, this.val$c, 0, -1, -1L, this.val$d);
                    return;
                }
                catch (IOException iOException) {
                }
                catch (zzn.zzb requestException) {
                }
                // An IOException or zzn.zzb from c.a is reported as a result with status 2100.
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
                return;
            }
            finally {
                this.val$e.d.a(null);
            }
        }
    }
}
