/*
 * Adapts the deprecated OnCameraChangeListener to zze.zza, forwarding each CameraPosition to the
 * listener as received.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.CameraPosition;

class GoogleMap$18 extends zze.zza {
    GoogleMap.OnCameraChangeListener val$a;
    
    @Override
    public void a(CameraPosition position) {
        val$a.a(position);
    }
}
