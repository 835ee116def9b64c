/*
 * Adapts an OnPolygonClickListener to zzz.zza; every delegate is wrapped in a fresh Polygon before
 * it reaches the listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzz;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.internal.zzg;

class GoogleMap$14 extends zzz.zza {
    GoogleMap.OnPolygonClickListener val$a;
    
    @Override
    public void a(zzg delegate) {
        val$a.a(new Polygon(delegate));
    }
}
