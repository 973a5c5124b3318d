/*
 * Rebuilds a LocationSettingsResult from a safe parcel. Id 1 is a Status and id 2 a
 * LocationSettingsStates, each decoded through its own CREATOR until the end offset from the
 * header.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationSettingsResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Both stay null when their field is absent, and the result is built with those nulls.
        Status status = null;
        LocationSettingsStates states = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    status = SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
                    break;
                case 2:
                    states = SafeParcelReader.createParcelable(parcel, header, LocationSettingsStates.CREATOR);
                    break;
                // Other ids are skipped, so extra fields do not stop the read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Reading must stop exactly at the end offset before the result is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationSettingsResult(status, states);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationSettingsResult[size];
    }
}
