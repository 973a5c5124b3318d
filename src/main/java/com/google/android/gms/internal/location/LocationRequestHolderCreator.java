/*
 * Rebuilds a LocationRequestHolder from a SafeParcel. It first reads the object header to learn
 * where the object ends, then reads field headers until that position. Field 1 becomes the
 * LocationRequest, field 2 a ClientIdentity list and field 3 the tag string, and any other field
 * id is skipped. A field missing from the parcel keeps LocationRequestHolder's default, and the
 * tag defaults to null.
 */
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.ClientIdentity;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        LocationRequest request = LocationRequestHolder.DEFAULT_REQUEST;
        List clients = LocationRequestHolder.DEFAULT_CLIENTS;
        String tag = null;
        // A field id that appears twice is read twice, so its last value wins.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        tag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    clients = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                }
            } else {
                request = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
            }
        }
        // Checks that reading stopped exactly at end and throws otherwise, so a field that ran
        // past the object is rejected.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestHolder(request, clients, tag);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed array so Parcel can read arrays of holders.
        return new LocationRequestHolder[i];
    }
}
