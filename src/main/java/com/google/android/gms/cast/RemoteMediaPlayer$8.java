/*
 * Passes the caller's int array and JSON to c.a with callback h under lock b. It sets d's client
 * before the call and clears it afterwards on every path.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$8
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$d;
    GoogleApiClient val$a;
    int[] val$b;
    JSONObject val$c;

    RemoteMediaPlayer$8() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$d.b;
        synchronized (object) {
            this.val$d.d.a(this.val$a);
            try {
                try {
                    this.val$d.c.a(this.h, this.val$b, this.val$c);
                    return;
                }
                catch (IOException iOException) {
                }
                catch (zzn.zzb requestException) {
                }
                // Reached after IOException or zzn.zzb; the method completes the request with
                // status 2100 and returns normally.
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
                return;
            }
            finally {
                this.val$d.d.a(null);
            }
        }
    }
}
