/*
 * Adapts an OnCameraMoveStartedListener to zzi.zza, forwarding the int reason code unchanged.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzi;

class GoogleMap$19 extends zzi.zza {
    GoogleMap.OnCameraMoveStartedListener val$a;
    
    @Override
    public void a(int reason) {
        val$a.a(reason);
    }
}
