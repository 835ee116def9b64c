/*
 * Uses the same locked flow as RemoteMediaPlayer$17 but calls c.b instead of c.a, passing callback
 * h and the caller's JSON while d holds the captured client.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$18
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$c;
    GoogleApiClient val$a;
    JSONObject val$b;

    RemoteMediaPlayer$18() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$c.b;
        synchronized (object) {
            this.val$c.d.a(this.val$a);
            try {
                try {
                    this.val$c.c.b(this.h, this.val$b);
                    return;
                }
                catch (IOException iOException) {
                }
                catch (zzn.zzb requestException) {
                }
                // Reached only after c.b throws IOException or zzn.zzb; the result then reports
                // status 2100 instead of an exception reaching the caller.
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
                return;
            }
            finally {
                this.val$c.d.a(null);
            }
        }
    }
}
