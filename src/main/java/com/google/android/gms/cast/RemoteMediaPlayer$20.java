/*
 * Forwards the caller's long, int and JSON to c.a with callback h, under lock b and with d pointed
 * at the captured client. A thrown IOException or zzn.zzb completes the request with status 2100
 * rather than propagating.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$20
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$e;
    GoogleApiClient val$a;
    long val$b;
    int val$c;
    JSONObject val$d;

    RemoteMediaPlayer$20() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$e.b;
        synchronized (object) {
            // The client is set inside the lock, so concurrent requests on the same player cannot
            // swap it in the middle of a call.
            this.val$e.d.a(this.val$a);
            try {
                try {
                    this.val$e.c.a(this.h, this.val$b, this.val$c, this.val$d);
                    return;
                }
                catch (IOException iOException) {
                }
                catch (zzn.zzb requestException) {
                }
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
                return;
            }
            finally {
                this.val$e.d.a(null);
            }
        }
    }
}
