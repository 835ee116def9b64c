/*
 * Turns channel callbacks into results for the captured request. a(long) completes it with status
 * 2103, and a(long, int, Object) wraps the status code and any JSONObject data in a zzc.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzp;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

class RemoteMediaPlayer$zzb$1
implements zzp {
    RemoteMediaPlayer.zzb val$a;

    RemoteMediaPlayer$zzb$1() {
    }

    @Override
    public void a(long requestId) {
        this.val$a.b((RemoteMediaPlayer.MediaChannelResult)this.val$a.b(new Status(2103)));
    }

    @Override
    public void a(long requestId, int statusCode, Object data) {
        // Data that is not a JSONObject, including null, becomes null.
        JSONObject json = data instanceof JSONObject ? (JSONObject)data : null;
        this.val$a.b(new RemoteMediaPlayer.zzc(new Status(statusCode), json));
    }
}
