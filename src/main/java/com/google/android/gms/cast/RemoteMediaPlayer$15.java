/*
 * Checks that the captured item id is in the queue, then sends that id to c.a with the caller's
 * long, the fixed values null, 0, null, and the JSON. Sender d carries the captured client only
 * during that send.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$15
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$e;
    GoogleApiClient val$b;
    int val$a;
    long val$c;
    JSONObject val$d;

    RemoteMediaPlayer$15() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$e.b;
        synchronized (object) {
            // An id that a(int) does not find gives -1, and the request completes with status 0
            // without touching c or d.
            if (this.val$e.a(this.val$a) == -1) {
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(0)));
                return;
            }
            this.val$e.d.a(this.val$b);
            try {
                try {
                    this.val$e.c.a(this.h, this.val$a, this.val$c, null, 0, null, this.val$d);
                    return;
                }
                catch (IOException iOException) {
                }
                catch (zzn.zzb requestException) {
                }
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
            }
            finally {
                this.val$e.d.a(null);
            }
            return;
        }
    }
}
