package com.google.firebase.appindexing.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Firebase App Indexing: writes and reads UpdateTagsRequest in a Parcel (its CREATOR).
 */
public class zzk implements Parcelable.Creator<UpdateTagsRequest> {
    static void a(UpdateTagsRequest request, Parcel out, int flags) {
        out.writeInt(request.version);
        out.writeString(request.getTag());
        out.writeStringArray(request.getTagsToAdd());
        out.writeStringArray(request.getTagsToRemove());
    }

    @Override
    public UpdateTagsRequest createFromParcel(Parcel in) {
        return new UpdateTagsRequest(in.readInt(), in.readString(), in.createStringArray(), in.createStringArray());
    }

    @Override
    public UpdateTagsRequest[] newArray(int size) {
        return new UpdateTagsRequest[size];
    }
}
