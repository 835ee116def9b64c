package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services (maps): writes and reads GoogleMapOptions in a Parcel (its
 * CREATOR).
 */
public class zza implements Parcelable.Creator<GoogleMapOptions> {
    /**
     * Writes the options field after field in a fixed order, without the field ids and size header
     * of the Play services SafeParcel format. createFromParcel below reads the same order back and
     * never checks the parcel's length.
     */
    static void a(GoogleMapOptions options, Parcel out, int flags) {
        out.writeInt(options.a());
        out.writeByte(options.b());
        out.writeByte(options.c());
        out.writeInt(options.m());
        CameraPosition camera = options.n();
        out.writeInt(camera == null ? 0 : 1);
        if (camera != null) {
            out.writeDouble(camera.target.latitude);
            out.writeDouble(camera.target.longitude);
            out.writeFloat(camera.zoom);
            out.writeFloat(camera.tilt);
            out.writeFloat(camera.bearing);
        }
        out.writeByte(options.d());
        out.writeByte(options.e());
        out.writeByte(options.f());
        out.writeByte(options.g());
        out.writeByte(options.h());
        out.writeByte(options.i());
        out.writeByte(options.j());
        out.writeByte(options.k());
        out.writeByte(options.l());
        out.writeValue(options.o());
        out.writeValue(options.p());
        LatLngBounds bounds = options.q();
        out.writeInt(bounds == null ? 0 : 1);
        if (bounds != null) {
            out.writeDouble(bounds.southwest.latitude);
            out.writeDouble(bounds.southwest.longitude);
            out.writeDouble(bounds.northeast.latitude);
            out.writeDouble(bounds.northeast.longitude);
        }
    }

    @Override
    public GoogleMapOptions createFromParcel(Parcel in) {
        int version = in.readInt();
        byte zOrderOnTop = in.readByte();
        byte useViewLifecycle = in.readByte();
        int mapType = in.readInt();
        CameraPosition camera = null;
        if (in.readInt() != 0) {
            camera = new CameraPosition(new LatLng(in.readDouble(), in.readDouble()), in.readFloat(), in.readFloat(), in.readFloat());
        }
        byte[] flags = new byte[9];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = in.readByte();
        }
        Float minZoom = (Float) in.readValue(Float.class.getClassLoader());
        Float maxZoom = (Float) in.readValue(Float.class.getClassLoader());
        LatLngBounds bounds = null;
        if (in.readInt() != 0) {
            bounds = new LatLngBounds(new LatLng(in.readDouble(), in.readDouble()), new LatLng(in.readDouble(), in.readDouble()));
        }
        return new GoogleMapOptions(version, zOrderOnTop, useViewLifecycle, mapType, camera, flags[0], flags[1],
                flags[2], flags[3], flags[4], flags[5], flags[6], flags[7], flags[8], minZoom, maxZoom, bounds);
    }

    @Override
    public GoogleMapOptions[] newArray(int size) {
        return new GoogleMapOptions[size];
    }
}
