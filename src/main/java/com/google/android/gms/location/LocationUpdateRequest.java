/*
 * Immutable request record written as a safe parcel with field ids 1 to 5 in constructor order,
 * read back by LocationUpdateRequestCreator.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A request for updates at a period: enabled (field 1), period (2), threshold (3), expiry (4) and
 * the most updates (5).
 */
final class LocationUpdateRequest extends AbstractSafeParcelable {
    static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new LocationUpdateRequestCreator();

    private final boolean enabled;
    private final long periodMillis;
    private final float threshold;
    private final long expireAt;
    private final int maxUpdates;

    /**
     * Package-private; instances come from this package, such as its creator. Parameter order
     * matches field ids 1 to 5.
     */
    LocationUpdateRequest(boolean enabled, long periodMillis, float threshold, long expireAt, int maxUpdates) {
        this.enabled = enabled;
        this.periodMillis = periodMillis;
        this.threshold = threshold;
        this.expireAt = expireAt;
        this.maxUpdates = maxUpdates;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, enabled);
        SafeParcelWriter.writeLong(parcel, 2, periodMillis);
        // Field 3 is a float; a reader must decode id 3 as a float for the following fields to
        // line up.
        SafeParcelWriter.writeFloat(parcel, 3, threshold);
        // expireAt and the period are both longs, so each takes a long write.
        SafeParcelWriter.writeLong(parcel, 4, expireAt);
        SafeParcelWriter.writeInt(parcel, 5, maxUpdates);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
