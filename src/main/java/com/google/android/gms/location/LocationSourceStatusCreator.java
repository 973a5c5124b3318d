/*
 * Walks the tagged fields of one object up to the end given by validateObjectHeader, reading ints
 * for ids 1 and 2 and longs for ids 3 and 4 and skipping any other id, then checks that it stopped
 * exactly at the end. It implements the raw Parcelable.Creator type, so createFromParcel returns
 * Object and the caller has to cast.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a LocationSourceStatus from a safe parcel. Fields 1 and 2 are int statuses, and fields 3
 * and 4 are long timestamps.
 */
public final class LocationSourceStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // If a field is missing, the timestamps stay -1 and the statuses stay 1.
        long firstTimestamp = -1L;
        long secondTimestamp = -1L;
        int firstStatus = 1;
        int secondStatus = 1;
        // end is the absolute position just past this object, so the loop never reads into what
        // follows in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // A repeated id overwrites the earlier value, so the last one wins.
                    firstStatus = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondStatus = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    firstTimestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    secondTimestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Skipping by the header's length keeps the position in step for the next
                    // field.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws when the position overshot or fell short of end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go both statuses and then both timestamps, which is not the order of the
        // locals above.
        return new LocationSourceStatus(firstStatus, secondStatus, firstTimestamp, secondTimestamp);
    }

    @Override
    public final Object[] newArray(int size) {
        // The elements are LocationSourceStatus even though the return type is Object[].
        return new LocationSourceStatus[size];
    }
}
