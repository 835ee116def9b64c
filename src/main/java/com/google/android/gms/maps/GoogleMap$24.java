/*
 * Adapts an OnMapLongClickListener to zzs.zza, passing each LatLng point to the listener
 * unchanged.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzs;
import com.google.android.gms.maps.model.LatLng;

class GoogleMap$24 extends zzs.zza {
    GoogleMap.OnMapLongClickListener val$a;
    
    @Override
    public void a(LatLng point) {
        val$a.a(point);
    }
}
