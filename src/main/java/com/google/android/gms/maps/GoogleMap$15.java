/*
 * Adapts an OnPolylineClickListener to zzaa.zza, building a new Polyline around each
 * IPolylineDelegate before the listener is called.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzaa;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.internal.IPolylineDelegate;

class GoogleMap$15 extends zzaa.zza {
    GoogleMap.OnPolylineClickListener val$a;
    
    @Override
    public void a(IPolylineDelegate delegate) {
        val$a.a(new Polyline(delegate));
    }
}
