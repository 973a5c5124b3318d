/*
 * Rebuilds LocationSettingsStates from a safe parcel of six booleans. Ids 1 to 3 are the usable
 * flags for GPS, network location and BLE, and ids 4 to 6 the matching present flags.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationSettingsStatesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every flag defaults to false, so a missing field reads as not usable or not present.
        boolean gpsUsable = false;
        boolean networkLocationUsable = false;
        boolean bleUsable = false;
        boolean gpsPresent = false;
        boolean networkLocationPresent = false;
        boolean blePresent = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Fields may come in any order, and a repeated id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    gpsUsable = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    networkLocationUsable = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    bleUsable = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    gpsPresent = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    networkLocationPresent = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    blePresent = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the three usable flags and then the three present flags, in id
        // order 1 to 6.
        return new LocationSettingsStates(gpsUsable, networkLocationUsable, bleUsable, gpsPresent, networkLocationPresent, blePresent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationSettingsStates[size];
    }
}
