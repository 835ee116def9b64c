/*
 * Adapts an OnCameraMoveListener to zzh.zza by forwarding each no-argument callback.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzh;

class GoogleMap$20 extends zzh.zza {
    GoogleMap.OnCameraMoveListener val$a;
    
    @Override
    public void a() {
        val$a.a();
    }
}
