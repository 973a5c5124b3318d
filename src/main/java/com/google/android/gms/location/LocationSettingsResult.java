/*
 * Pairs a Status with the LocationSettingsStates it reports and sends both as nested safe parcels,
 * Status in field 1 and the states in field 2, read back by LocationSettingsResultCreator.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The answer to a settings check: its Status (field 1) and the state of the location sources
 * (field 2).
 */
public final class LocationSettingsResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationSettingsResult> CREATOR = new LocationSettingsResultCreator();

    private final Status status;
    private final LocationSettingsStates states;

    /**
     * Either argument may be null; writeToParcel then leaves that field out of the parcel.
     */
    public LocationSettingsResult(Status status, LocationSettingsStates states) {
        this.status = status;
        this.states = states;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Each nested object writes its own header inside this one; with the last argument false,
        // a null Status or states omits its field.
        SafeParcelWriter.writeParcelable(parcel, 1, status, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, states, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
