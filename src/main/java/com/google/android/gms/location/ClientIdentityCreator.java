/*
 * Rebuilds a ClientIdentity from a safe parcel by walking the tagged fields up to the object's
 * end, keeping the last value seen for each known id and skipping the rest.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a ClientIdentity under the field ids it writes: 1 package name, 2 attribution tag,
 * 5 module id.
 */
final class ClientIdentityCreator implements Parcelable.Creator<ClientIdentity> {
    @Override
    public ClientIdentity createFromParcel(Parcel parcel) {
        // A field absent from the parcel leaves its local null, and the ClientIdentity is then
        // built with null for it.
        String packageName = null;
        String attributionTag = null;
        String moduleId = null;
        // Returns the absolute end position of this object, which bounds the loop so it never
        // reads whatever follows in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    attributionTag = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    moduleId = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // An unknown id is skipped by its encoded length, so a parcel with extra
                    // fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails the read when the position has not landed exactly on end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes module id, package name and attribution tag, which is not the
        // field id order 1, 2, 5.
        return new ClientIdentity(moduleId, packageName, attributionTag);
    }

    @Override
    public ClientIdentity[] newArray(int size) {
        return new ClientIdentity[size];
    }
}
