/*
 * Rebuilds a LocationRequestInternal from a SafeParcel. Field 1 is the int operation, field 2 a
 * LocationRequestHolder read by its own creator, and fields 3 and 4 are binders. Unknown field ids
 * are skipped, and the constructor takes the four values in field-id order.
 */
package com.google.android.gms.internal.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestInternalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // If field 1 is absent the operation defaults to 1, while the holder and both binders
        // default to null.
        int operation = 1;
        IBinder callback = null;
        IBinder statusCallback = null;
        LocationRequestHolder holder = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                operation = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        statusCallback = SafeParcelReader.readIBinder(parcel, header);
                    }
                } else {
                    callback = SafeParcelReader.readIBinder(parcel, header);
                }
            } else {
                holder = SafeParcelReader.createParcelable(parcel, header, LocationRequestHolder.CREATOR);
            }
        }
        // Throws if parsing did not end exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestInternal(operation, holder, callback, statusCallback);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed array for Parcel's array reads.
        return new LocationRequestInternal[i];
    }
}
