/*
 * Immutable flag set sent as a safe parcel and read back by LocationSettingsStatesCreator.
 * Constructor parameter order and field ids 1 to 6 agree, so argument position n is written as
 * field n.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Which location sources are usable (fields 1 to 3: GPS, network location, BLE) and present
 * (fields 4 to 6).
 */
public final class LocationSettingsStates extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationSettingsStates> CREATOR = new LocationSettingsStatesCreator();

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;
    private final boolean bleUsable;
    private final boolean gpsPresent;
    private final boolean networkLocationPresent;
    private final boolean blePresent;

    /**
     * All six parameters are positional booleans, so swapping two still compiles. The order is
     * usable GPS, network, BLE, then present GPS, network, BLE.
     */
    public LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable, boolean bleUsable, boolean gpsPresent, boolean networkLocationPresent, boolean blePresent) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
        this.bleUsable = bleUsable;
        this.gpsPresent = gpsPresent;
        this.networkLocationPresent = networkLocationPresent;
        this.blePresent = blePresent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Each flag is written as its own tagged field, in the same order as the constructor.
        SafeParcelWriter.writeBoolean(parcel, 1, gpsUsable);
        SafeParcelWriter.writeBoolean(parcel, 2, networkLocationUsable);
        SafeParcelWriter.writeBoolean(parcel, 3, bleUsable);
        SafeParcelWriter.writeBoolean(parcel, 4, gpsPresent);
        SafeParcelWriter.writeBoolean(parcel, 5, networkLocationPresent);
        SafeParcelWriter.writeBoolean(parcel, 6, blePresent);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
