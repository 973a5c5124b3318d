/*
 * Immutable snapshot sent as a safe parcel and read back by LocationAvailabilityCreator. The
 * constructor takes the location status first, while writeToParcel writes it as field 4 after
 * cell, wifi and time, so the two orders must be kept apart when changing either one.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Whether locations can be had now: cell status (field 1), wifi status (2), the time (3), the
 * location status (4, below 1000 means available) and the per-source statuses (5).
 */
public final class LocationAvailability extends AbstractSafeParcelable {
    /**
     * The creator must read the same ids and types that writeToParcel writes, including the long
     * of field 3.
     */
    public static final Parcelable.Creator<LocationAvailability> CREATOR = new LocationAvailabilityCreator();

    private final int locationStatus;
    private final int cellStatus;
    private final int wifiStatus;
    private final long elapsedRealtime;
    /**
     * Per-source entries, sent as one typed array in which every element carries its own object
     * header.
     */
    private final LocationSourceStatus[] statuses;

    LocationAvailability(int locationStatus, int cellStatus, int wifiStatus, long elapsedRealtime, LocationSourceStatus[] statuses) {
        this.locationStatus = locationStatus;
        this.cellStatus = cellStatus;
        this.wifiStatus = wifiStatus;
        this.elapsedRealtime = elapsedRealtime;
        this.statuses = statuses;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, cellStatus);
        SafeParcelWriter.writeInt(parcel, 2, wifiStatus);
        SafeParcelWriter.writeLong(parcel, 3, elapsedRealtime);
        SafeParcelWriter.writeInt(parcel, 4, locationStatus);
        // Each element is written through its own writeToParcel; with the last argument false, a
        // null array leaves field 5 out.
        SafeParcelWriter.writeTypedArray(parcel, 5, statuses, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
