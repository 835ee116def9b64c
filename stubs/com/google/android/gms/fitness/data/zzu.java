package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services (fitness): writes and reads MapValue in a Parcel (its CREATOR).
 */
public class zzu implements Parcelable.Creator<MapValue> {
    static void a(MapValue value, Parcel out, int flags) {
        out.writeInt(value.b());
        out.writeInt(value.c());
        out.writeFloat(value.d());
    }

    @Override
    public MapValue createFromParcel(Parcel in) {
        return new MapValue(in.readInt(), in.readInt(), in.readFloat());
    }

    @Override
    public MapValue[] newArray(int size) {
        return new MapValue[size];
    }
}
