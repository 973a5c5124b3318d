/*
 * Carries three strings identifying a calling client across a binder as a safe parcel.
 * writeToParcel and ClientIdentityCreator.createFromParcel form a pair: the writer assigns the
 * field ids and the creator maps the same ids back to the constructor arguments.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable holding a module id, package name and attribution tag, with ClientIdentityCreator as
 * its CREATOR.
 */
@Deprecated
public final class ClientIdentity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ClientIdentity> CREATOR = new ClientIdentityCreator();
    private final String moduleId;
    private final String packageName;
    private final String attributionTag;

    /**
     * Package-private, so instances come from this package, such as the creator. Any of the three
     * strings may be null, because the creator leaves absent fields null.
     */
    ClientIdentity(String moduleId, String packageName, String attributionTag) {
        this.moduleId = moduleId;
        this.packageName = packageName;
        this.attributionTag = attributionTag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Position of the header; finishObjectHeader needs it to write in the body length once
        // every field is written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids are 1, 2 and 5 and do not follow declaration order, so a reader must use these
        // same ids.
        SafeParcelWriter.writeString(parcel, 1, this.packageName, false);
        // With the last argument false, a null string is left out entirely rather than written as
        // a null field.
        SafeParcelWriter.writeString(parcel, 2, this.attributionTag, false);
        SafeParcelWriter.writeString(parcel, 5, this.moduleId, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
