/*
 * Writes an empty SafeParcel object.
 */
package com.google.android.gms.internal.location;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The geofencing request of registerGeofenceRequest; it carries no fields in this client.
 */
public final class GeofencingRequestHolder extends AbstractSafeParcelable {
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The header's size is 0, so a reader's validateObjectHeader returns an end equal to the
        // start, and its field loop runs no times.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
