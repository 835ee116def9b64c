/*
 * Adapts an OnGroundOverlayClickListener to zzk.zza, wrapping each delegate it receives in a new
 * GroundOverlay before calling the listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzk;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.internal.zzc;

class GoogleMap$11 extends zzk.zza {
    GoogleMap.OnGroundOverlayClickListener val$a;
    
    @Override
    public void a(zzc delegate) {
        val$a.a(new GroundOverlay(delegate));
    }
}
