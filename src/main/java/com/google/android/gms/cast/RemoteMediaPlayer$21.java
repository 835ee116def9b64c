/*
 * Sends the caller's double and JSON to c.a with callback h under lock b, with d's client set for
 * the call. It is the only request here that also catches IllegalArgumentException, so a value
 * that c.a rejects that way also ends as status 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$21
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$d;
    GoogleApiClient val$a;
    double val$b;
    JSONObject val$c;

    RemoteMediaPlayer$21() {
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
                catch (IllegalArgumentException illegalArgumentException) {
                }
                catch (IOException iOException) {
                }
                catch (zzn.zzb requestException) {
                }
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
            }
            finally {
                // Cleared after the call on every path, whether or not an exception was caught.
                this.val$d.d.a(null);
            }
            return;
        }
    }
}
