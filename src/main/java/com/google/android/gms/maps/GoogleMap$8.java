/*
 * Adapts the deprecated OnMyLocationChangeListener to zzx.zza by unwrapping the zzd argument with
 * zze.a and casting the result to Location.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.dynamic.zzd;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.zzx;

class GoogleMap$8 extends zzx.zza {
    GoogleMap.OnMyLocationChangeListener val$a;
    
    @Override
    public void a(zzd wrapper) {
        val$a.a((Location) zze.a(wrapper));
    }
}
