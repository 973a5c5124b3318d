/*
 * Immutable record of one source's two statuses and two timestamps, sent as a safe parcel and read
 * back by LocationSourceStatusCreator, which leaves a missing status at 1 and a missing timestamp
 * at -1.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The status of one location source inside LocationAvailability: two statuses (fields 1, 2) and
 * two timestamps (3, 4).
 */
final class LocationSourceStatus extends AbstractSafeParcelable {
    /**
     * Package-private, so only code in this package refers to it, such as LocationAvailability's
     * array field.
     */
    static final Parcelable.Creator<LocationSourceStatus> CREATOR = new LocationSourceStatusCreator();

    private final int firstStatus;
    private final int secondStatus;
    private final long firstTimestamp;
    private final long secondTimestamp;

    /**
     * Statuses come before timestamps, matching field ids 1 to 4.
     */
    LocationSourceStatus(int firstStatus, int secondStatus, long firstTimestamp, long secondTimestamp) {
        this.firstStatus = firstStatus;
        this.secondStatus = secondStatus;
        this.firstTimestamp = firstTimestamp;
        this.secondTimestamp = secondTimestamp;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, firstStatus);
        SafeParcelWriter.writeInt(parcel, 2, secondStatus);
        // Fields 3 and 4 are written as longs, which is what the creator reads them back with.
        SafeParcelWriter.writeLong(parcel, 3, firstTimestamp);
        SafeParcelWriter.writeLong(parcel, 4, secondTimestamp);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
