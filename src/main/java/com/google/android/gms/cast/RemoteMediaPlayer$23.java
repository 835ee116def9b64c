/*
 * Calls c.a with only callback h, under lock b and with d's client set. Only IOException is caught
 * and reported as status 2100; any other exception propagates after finally clears the client.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

class RemoteMediaPlayer$23
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$b;
    GoogleApiClient val$a;

    RemoteMediaPlayer$23() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$b.b;
        synchronized (object) {
            this.val$b.d.a(this.val$a);
            try {
                this.val$b.c.a(this.h);
                return;
            }
            catch (IOException iOException) {
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2100)));
                return;
            }
            finally {
                this.val$b.d.a(null);
            }
        }
    }
}
