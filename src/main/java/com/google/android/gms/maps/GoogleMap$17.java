/*
 * Adapts an OnPoiClickListener to zzy.zza, passing each PointOfInterest to the listener unchanged.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzy;
import com.google.android.gms.maps.model.PointOfInterest;

class GoogleMap$17 extends zzy.zza {
    GoogleMap.OnPoiClickListener val$a;
    
    @Override
    public void a(PointOfInterest poi) {
        val$a.a(poi);
    }
}
