/*
 * Adapts an OnInfoWindowClickListener to zzm.zza, wrapping the delegate in a new Marker on each
 * call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzm;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.zzf;

class GoogleMap$4 extends zzm.zza {
    GoogleMap.OnInfoWindowClickListener val$a;
    
    @Override
    public void a(zzf delegate) {
        val$a.a(new Marker(delegate));
    }
}
