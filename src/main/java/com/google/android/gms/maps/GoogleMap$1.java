/*
 * Adapts an OnIndoorStateChangeListener to the zzl.zza callback type: a() passes straight through,
 * and a(zzd) wraps the delegate in a new IndoorBuilding first.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.model.IndoorBuilding;
import com.google.android.gms.maps.model.internal.zzd;

class GoogleMap$1 extends zzl.zza {
    GoogleMap.OnIndoorStateChangeListener val$a;
    
    @Override
    public void a() {
        val$a.a();
    }
    
    @Override
    public void a(zzd delegate) {
        val$a.a(new IndoorBuilding(delegate));
    }
}
