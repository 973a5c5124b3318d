/*
 * Rebuilds a LocationRequest from a safe parcel. It reads ids 1 to 9 in whatever order they appear
 * and skips unknown ids. It checks that reading ends exactly at the object's end offset.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each default holds when its id never appears, so an empty object gives priority 102,
        // interval 3600000, fastest interval 600000, expireAt Long.MAX_VALUE, numUpdates
        // Integer.MAX_VALUE and zeros or false for the rest.
        int priority = 102;
        long interval = 3600000L;
        long fastestInterval = 600000L;
        boolean explicitFastestInterval = false;
        long expireAt = Long.MAX_VALUE;
        int numUpdates = Integer.MAX_VALUE;
        float smallestDisplacement = 0.0F;
        long maxWaitTime = 0L;
        boolean waitForAccurateLocation = false;

        // The loop stops at the end offset from the header, so data after this object is left for
        // the caller.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id overwrites the value read earlier.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    priority = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    interval = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    fastestInterval = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    explicitFastestInterval = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    expireAt = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    numUpdates = SafeParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    smallestDisplacement = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    maxWaitTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    waitForAccurateLocation = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Reading must stop exactly at the end offset before the request is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow id order 1 to 9, so a new field needs both a case above and a
        // matching constructor slot.
        return new LocationRequest(priority, interval, fastestInterval, explicitFastestInterval, expireAt, numUpdates, smallestDisplacement, maxWaitTime, waitForAccurateLocation);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequest[size];
    }
}
