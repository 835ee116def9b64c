/*
 * Adapts a LocationSource to ILocationSourceDelegate.zza: a() is forwarded unchanged, and a(zzp)
 * hands the source a new OnLocationChangedListener instance on every call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.ILocationSourceDelegate;
import com.google.android.gms.maps.internal.zzp;

class GoogleMap$12 extends ILocationSourceDelegate.zza {
    LocationSource val$a;
    
    @Override
    public void a() {
        val$a.a();
    }
    
    @Override
    public void a(zzp delegate) {
        val$a.a(new LocationSource.OnLocationChangedListener() {
            
        });
    }
}
