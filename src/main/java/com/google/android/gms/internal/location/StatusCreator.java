/*
 * Rebuilds a StatusResult from a SafeParcel that holds one Status at field 1, skipping every other
 * field id.
 */
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // If field 1 is absent, the StatusResult is built with a null Status. If field 1 appears
        // twice, the last value is kept.
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            if (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header) != 1) {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                status = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
            }
        }
        // Throws if the reads did not stop exactly at the object's end.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new StatusResult(status);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed array for Parcel's array reads.
        return new StatusResult[i];
    }
}
