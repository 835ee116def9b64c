/*
 * Holds one float value tagged with a field type and a format code, parcelled through zzu.
 * Equality depends on format and value only; the field type is carried but never compared.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.zzaa;

public class MapValue extends AbstractSafeParcelable implements ReflectedParcelable {
    public static final Parcelable.Creator<MapValue> CREATOR = new zzu();
    private final int a;
    private final int b;
    private final float c;

    MapValue(int fieldType, int format, float value) {
        this.a = fieldType;
        this.b = format;
        this.c = value;
    }

    /**
     * Different formats never match. For format 2 both sides pass a()'s check and are compared
     * through it; other formats compare c directly, and with float == a NaN never equals another
     * NaN.
     */
    private boolean a(MapValue mapValue) {
        if (this.b != mapValue.b) {
            return false;
        }
        switch (this.b) {
            case 2:
                if (a() == mapValue.a()) {
                    return true;
                }
                return false;
            default:
                if (this.c != mapValue.c) {
                    return false;
                }
                return true;
        }
    }

    /**
     * Only format 2 satisfies the condition given to zzaa.a; the stored float is returned
     * unchanged.
     */
    public float a() {
        boolean z = true;
        if (this.b != 2) {
            z = false;
        }
        zzaa.a(z, "Value is not in float format");
        return this.c;
    }

    int c() {
        return this.b;
    }

    float d() {
        return this.c;
    }

    int b() {
        return this.a;
    }

    @Override
    public int hashCode() {
        // Truncates toward zero, so 1.9f and 1.2f both hash to 1; equal values still hash alike.
        return (int) this.c;
    }

    @Override
    public String toString() {
        // Any format other than 2 prints unknown instead of calling a(), whose check only format 2
        // satisfies.
        switch (this.b) {
            case 2:
                return Float.toString(a());
            default:
                return "unknown";
        }
    }

    @Override
    public boolean equals(Object that) {
        return this == that || ((that instanceof MapValue) && a((MapValue) that));
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        zzu.a(this, out, flags);
    }
}
