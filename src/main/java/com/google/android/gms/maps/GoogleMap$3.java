/*
 * Adapts an OnMarkerDragListener to zzv.zza and wraps each delegate in a new Marker. The
 * delegate's a reaches the listener's a, but its b reaches the listener's c and its c reaches the
 * listener's b.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzv;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.zzf;

class GoogleMap$3 extends zzv.zza {
    GoogleMap.OnMarkerDragListener val$a;
    
    @Override
    public void a(zzf delegate) {
        val$a.a(new Marker(delegate));
    }

    @Override
    public void b(zzf delegate) {
        val$a.c(new Marker(delegate));
    }

    @Override
    public void c(zzf delegate) {
        val$a.b(new Marker(delegate));
    }
}
