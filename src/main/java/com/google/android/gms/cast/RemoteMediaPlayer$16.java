/*
 * Validates a move of one queue item to a new index, then sends the item id plus the id of the
 * item it should come before. The checks run in order under lock b and none of them sends
 * anything: an unknown id completes with status 0, a negative index with status 2001 and a
 * formatted message, and an unchanged index with status 0.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

class RemoteMediaPlayer$16
extends RemoteMediaPlayer.zzb {
    RemoteMediaPlayer val$e;
    GoogleApiClient val$c;
    int val$a;
    int val$b;
    JSONObject val$d;

    RemoteMediaPlayer$16() {
    }

    @Override
    protected void a(com.google.android.gms.cast.internal.zze apiClient) {
        Object object = this.val$e.b;
        synchronized (object) {
            int currentIndex = this.val$e.a(this.val$a);
            if (currentIndex == -1) {
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(0)));
                return;
            }
            if (this.val$b < 0) {
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", this.val$b))));
                return;
            }
            if (currentIndex == this.val$b) {
                this.b((RemoteMediaPlayer.MediaChannelResult)this.b(new Status(0)));
                return;
            }
            // When moving forward, the moved item still sits before the target, so its new
            // neighbour is one further on. For queue [A,B,C,D], moving A from 0 to 2 gives index
            // 3, which is D, so A ends up before D.
            int targetIndex = this.val$b > currentIndex ? this.val$b + 1 : this.val$b;
            MediaQueueItem mediaQueueItem = this.val$e.a().b(targetIndex);
            // If b(targetIndex) returns null, for example past the end of the queue, 0 is sent as
            // the next item id.
            int nextItemId = 0;
            if (mediaQueueItem != null) {
                nextItemId = mediaQueueItem.c();
            }
            this.val$e.d.a(this.val$c);
            try {
                try {
                    this.val$e.c.a(this.h, new int[]{this.val$a}, nextItemId, this.val$d);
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
