/*
 * Rebuilds a LocationAvailability from a safe parcel. It reads the object header to get the end
 * offset, then reads tagged fields in any order until that offset. It skips ids it does not know
 * and finally checks that reading stopped exactly at the end.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a LocationAvailability from a safe parcel. Fields 1 and 2 are the cell and wifi statuses,
 * 3 is elapsedRealtime, 4 the location status and 5 an array of LocationSourceStatus.
 */
public final class LocationAvailabilityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // These values are kept for any field the parcel lacks, so an empty object yields cell and
        // wifi status 1, location status 1000, time 0 and a null array.
        LocationSourceStatus[] statuses = null;
        long elapsedRealtime = 0L;
        int locationStatus = 1000;
        int cellStatus = 1;
        int wifiStatus = 1;
        int end = SafeParcelReader.validateObjectHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The id comes from each field's header, and the same header is passed to the reader
            // so it consumes only that field.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    cellStatus = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    wifiStatus = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    elapsedRealtime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    locationStatus = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    statuses = SafeParcelReader.createTypedArray(parcel, header, LocationSourceStatus.CREATOR);
                    break;
                // Unknown ids are skipped, so a parcel with extra fields still parses.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor order differs from id order: location status (id 4) comes first, then
        // cell, wifi, time and the status array.
        return new LocationAvailability(locationStatus, cellStatus, wifiStatus, elapsedRealtime, statuses);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationAvailability[size];
    }
}
