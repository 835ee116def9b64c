/*
 * Adapts an OnMarkerClickListener to zzu.zza, wrapping the delegate in a new Marker and returning
 * the listener's boolean to the caller.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzu;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.zzf;

class GoogleMap$2 extends zzu.zza {
    GoogleMap.OnMarkerClickListener val$a;
    
    @Override
    public boolean a(zzf delegate) {
        return val$a.a(new Marker(delegate));
    }
}
