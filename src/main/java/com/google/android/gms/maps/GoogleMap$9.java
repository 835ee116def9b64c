/*
 * Adapts an OnMyLocationButtonClickListener to zzw.zza, returning the listener's boolean result to
 * the caller.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzw;

class GoogleMap$9 extends zzw.zza {
    GoogleMap.OnMyLocationButtonClickListener val$a;
    
    @Override
    public boolean a() {
        return val$a.a();
    }
}
