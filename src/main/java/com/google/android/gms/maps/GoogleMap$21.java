/*
 * Adapts an OnCameraMoveCanceledListener to zzg.zza by forwarding each no-argument callback.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzg;

class GoogleMap$21 extends zzg.zza {
    GoogleMap.OnCameraMoveCanceledListener val$a;
    
    @Override
    public void a() {
        val$a.a();
    }
}
