/*
 * Adapts an OnInfoWindowLongClickListener to zzo.zza, wrapping the delegate in a new Marker on
 * each call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzo;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.zzf;

class GoogleMap$5 extends zzo.zza {
    GoogleMap.OnInfoWindowLongClickListener val$a;
    
    @Override
    public void a(zzf delegate) {
        val$a.a(new Marker(delegate));
    }
}
