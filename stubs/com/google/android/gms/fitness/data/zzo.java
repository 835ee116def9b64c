package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services (fitness): writes and reads Field in a Parcel (its CREATOR).
 */
public class zzo implements Parcelable.Creator<Field> {
    static void a(Field field, Parcel out, int flags) {
        out.writeInt(field.d());
        out.writeString(field.a());
        out.writeInt(field.b());
        out.writeValue(field.c());
    }

    @Override
    public Field createFromParcel(Parcel in) {
        return new Field(in.readInt(), in.readString(), in.readInt(), (Boolean) in.readValue(Boolean.class.getClassLoader()));
    }

    @Override
    public Field[] newArray(int size) {
        return new Field[size];
    }
}
