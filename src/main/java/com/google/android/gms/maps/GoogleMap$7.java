/*
 * Adapts an InfoWindowAdapter to zzd.zza. Both methods wrap the delegate in a new Marker and ask
 * the adapter for a View. They pass that View through the dynamic zze.a and return the resulting
 * dynamic zzd.
 */
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.zzd;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.zzf;

class GoogleMap$7 extends zzd.zza {
    GoogleMap.InfoWindowAdapter val$a;
    
    @Override
    public com.google.android.gms.dynamic.zzd a(zzf delegate) {
        return zze.a(val$a.a(new Marker(delegate)));
    }

    @Override
    public com.google.android.gms.dynamic.zzd b(zzf delegate) {
        return zze.a(val$a.b(new Marker(delegate)));
    }
}
