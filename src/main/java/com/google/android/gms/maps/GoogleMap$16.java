/*
 * Adapts a SnapshotReadyCallback to zzag.zza: a Bitmap argument passes through directly, while a
 * zzd wrapper is unwrapped with zze.a and cast to Bitmap.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.zzd;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.zzag;

class GoogleMap$16 extends zzag.zza {
    GoogleMap.SnapshotReadyCallback val$a;
    
    @Override
    public void a(Bitmap bitmap) {
        val$a.a(bitmap);
    }
    
    @Override
    public void a(zzd wrapper) {
        val$a.a((Bitmap) zze.a(wrapper));
    }
}
