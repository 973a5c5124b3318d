/*
 * Rebuilds a LocationResult by walking the safe-parcel fields up to the end offset in the object
 * header, taking the list from id 1 and skipping every other id.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/**
 * Reads a LocationResult whose only field, id 1, is a list of Location.
 */
public final class LocationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // If field 1 is missing, the result gets LocationResult.f as its list.
        List<Location> locations = LocationResult.f;

        // end is the offset where this object's fields stop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // If field 1 appears twice, the later list replaces the earlier one.
                    locations = SafeParcelReader.createTypedList(parcel, header, Location.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Fails if reading did not stop exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationResult(locations);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationResult[size];
    }
}
