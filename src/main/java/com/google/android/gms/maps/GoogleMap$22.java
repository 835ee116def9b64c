/*
 * Adapts an OnCameraIdleListener to zzf.zza by forwarding each no-argument callback.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzf;

class GoogleMap$22 extends zzf.zza {
    GoogleMap.OnCameraIdleListener val$a;
    
    @Override
    public void a() {
        val$a.a();
    }
}
