/*
 * Rebuilds a LocationUpdateRequest from a safe parcel. It starts from default values, overwrites
 * each one whose field id appears before the end offset, and then passes all five values to the
 * constructor.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a LocationUpdateRequest from a safe parcel. Field ids 1 to 5 map to enabled, periodMillis,
 * threshold, expireAt and maxUpdates.
 */
public final class LocationUpdateRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // If a field is missing, the defaults apply: enabled true, period 50, threshold 0,
        // expireAt Long.MAX_VALUE, maxUpdates Integer.MAX_VALUE.
        long periodMillis = 50L;
        long expireAt = Long.MAX_VALUE;
        float threshold = 0.0F;
        int maxUpdates = Integer.MAX_VALUE;
        boolean enabled = true;
        // end is the offset where this object's fields stop, and the loop below reads headers
        // until it reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // If an id appears twice, the later value wins. For example, field 2 sent as 100 and
            // then 200 leaves periodMillis at 200.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    periodMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    threshold = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 4:
                    expireAt = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    maxUpdates = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping unknown ids lets a parcel with extra fields still read, with the
                    // known fields taken as usual.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Fails if reading did not stop exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, not the order the locals are declared in. A parcel
        // holding only field 2 set to 1000 yields true, 1000, 0, Long.MAX_VALUE and
        // Integer.MAX_VALUE.
        return new LocationUpdateRequest(enabled, periodMillis, threshold, expireAt, maxUpdates);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationUpdateRequest[size];
    }
}
