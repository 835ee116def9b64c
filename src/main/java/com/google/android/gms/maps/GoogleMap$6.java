/*
 * Adapts an OnInfoWindowCloseListener to zzn.zza, wrapping the delegate in a new Marker on each
 * call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.zzf;

class GoogleMap$6 extends zzn.zza {
    GoogleMap.OnInfoWindowCloseListener val$a;
    
    @Override
    public void a(zzf delegate) {
        val$a.a(new Marker(delegate));
    }
}
