/*
 * Adapts an OnCircleClickListener to zzj.zza, wrapping each incoming delegate in a new Circle for
 * the listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzj;
import com.google.android.gms.maps.model.Circle;

class GoogleMap$13 extends zzj.zza {
    GoogleMap.OnCircleClickListener val$a;

    @Override
    public void a(com.google.android.gms.maps.model.internal.zzb delegate) {
        val$a.a(new Circle(delegate));
    }
}
