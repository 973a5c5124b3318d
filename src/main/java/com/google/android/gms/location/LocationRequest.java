/*
 * Mutable, builder-style request whose setters return this, so calls can be chained; only
 * priority, interval and fastest interval change after construction. The fastest interval follows
 * the interval until setFastestInterval is called, after which explicitFastestInterval pins it.
 * writeToParcel sends all nine values including that flag, so the receiver can tell a derived
 * fastest interval from a chosen one.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * How often and how precisely locations are wanted. Field ids 1 to 9 follow the constructor's
 * parameter order; create() gives the defaults LocationRequestCreator also uses.
 */
public final class LocationRequest extends AbstractSafeParcelable {
    /**
     * A value for setPriority; create() starts from a different priority.
     */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final Parcelable.Creator<LocationRequest> CREATOR = new LocationRequestCreator();

    private int priority;
    private long interval;
    private long fastestInterval;
    /**
     * Once true it stays true, because no method sets it back to false.
     */
    private boolean explicitFastestInterval;
    private final long expireAt;
    private final int numUpdates;
    private final float smallestDisplacement;
    private final long maxWaitTime;
    private final boolean waitForAccurateLocation;

    public LocationRequest(int priority, long interval, long fastestInterval, boolean explicitFastestInterval, long expireAt, int numUpdates, float smallestDisplacement, long maxWaitTime, boolean waitForAccurateLocation) {
        this.priority = priority;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.explicitFastestInterval = explicitFastestInterval;
        this.expireAt = expireAt;
        this.numUpdates = numUpdates;
        this.smallestDisplacement = smallestDisplacement;
        this.maxWaitTime = maxWaitTime;
        this.waitForAccurateLocation = waitForAccurateLocation;
    }

    public static LocationRequest create() {
        // Interval 3600000 ms and fastest interval 600000 ms, which is a sixth of it, the same
        // value setInterval would derive. Expiry and update count start at their type's largest
        // value.
        return new LocationRequest(102, 3600000L, 600000L, false, Long.MAX_VALUE, Integer.MAX_VALUE, 0.0F, 0L, false);
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Until a fastest interval is set, it follows the interval at a sixth of it.
     */
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        if (!explicitFastestInterval) {
            // Integer division truncates: setInterval(10000) gives 1666, and setInterval(5) gives
            // 0.
            this.fastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        // From here on setInterval leaves fastestInterval alone, so call order matters:
        // setFastestInterval(1000) then setInterval(60000) keeps 1000, while the reverse order
        // gives 10000 and then 1000.
        this.explicitFastestInterval = true;
        this.fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1 to 9 must match LocationRequestCreator's reader; a new field needs a new id on
        // both sides.
        SafeParcelWriter.writeInt(parcel, 1, priority);
        SafeParcelWriter.writeLong(parcel, 2, interval);
        SafeParcelWriter.writeLong(parcel, 3, fastestInterval);
        SafeParcelWriter.writeBoolean(parcel, 4, explicitFastestInterval);
        SafeParcelWriter.writeLong(parcel, 5, expireAt);
        SafeParcelWriter.writeInt(parcel, 6, numUpdates);
        SafeParcelWriter.writeFloat(parcel, 7, smallestDisplacement);
        SafeParcelWriter.writeLong(parcel, 8, maxWaitTime);
        SafeParcelWriter.writeBoolean(parcel, 9, waitForAccurateLocation);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
