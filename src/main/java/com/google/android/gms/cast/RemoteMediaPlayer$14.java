/*
 * Looks up the captured item id in the current queue and sends it to c.a only if it is present, as
 * a one-element array with the caller's JSON. An absent id completes at once with status 0 and
 * sends nothing.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONObject;

class RemoteMediaPlayer$14
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$d;
    GoogleApiClient val$b;
    int val$a;
    JSONObject val$c;

    RemoteMediaPlayer$14() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$d.b;
        synchronized (object) {
            // The lookup runs inside lock b, so the queue read by a(int) and the send that follows
            // are not interleaved with another request.
            if (this.val$d.a(this.val$a) == -1) {
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(0)));
                return;
            }
            this.val$d.d.a(this.val$b);
            try {
                try {
                    this.val$d.c.a(this.h, new int[]{this.val$a}, this.val$c);
                    return;
                }
                catch (IOException iOException) {
                }
                catch (zzn.zzb requestException) {
                }
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
            }
            finally {
                this.val$d.d.a(null);
            }
            return;
        }
    }
}
