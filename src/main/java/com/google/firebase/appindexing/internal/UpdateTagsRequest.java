/*
 * Parcelable request carrying a version, a tag and arrays of tags to add and remove. Writing goes
 * through zzk.a and CREATOR is a zzk instance, so the parcel layout is defined in zzk.
 */
package com.google.firebase.appindexing.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class UpdateTagsRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UpdateTagsRequest> CREATOR = new zzk();
    public final int version;
    private final String tag;
    private final String[] tagsToAdd;
    private final String[] tagsToRemove;

    UpdateTagsRequest(int i, String str, String[] strArr, String[] strArr2) {
        this.version = i;
        this.tag = str;
        // The arrays are stored and returned by reference, so later changes to a caller's array
        // show up in the request.
        this.tagsToAdd = strArr;
        this.tagsToRemove = strArr2;
    }

    public String getTag() {
        return this.tag;
    }

    public String[] getTagsToAdd() {
        return this.tagsToAdd;
    }

    public String[] getTagsToRemove() {
        return this.tagsToRemove;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        zzk.a(this, parcel, flags);
    }
}
