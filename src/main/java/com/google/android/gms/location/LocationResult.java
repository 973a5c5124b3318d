/*
 * Wraps the locations of one update and sends them as a typed list in field 1; getLastLocation
 * picks the final element.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Collections;
import java.util.List;

/**
 * The locations of one update, oldest first (field 1).
 */
public final class LocationResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationResult> CREATOR = new LocationResultCreator();
    /**
     * Shared immutable empty list; adding to it throws UnsupportedOperationException.
     */
    static final List<Location> f = Collections.emptyList();

    private final List<Location> locations;

    /**
     * The list is stored as given, not copied, so a caller's later changes show through. It must
     * not be null, because getLastLocation calls isEmpty on it.
     */
    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /**
     * The newest location, or null when the result holds none.
     */
    public Location getLastLocation() {
        // With three locations the index is 2, the newest; an empty list gives null rather than
        // throwing.
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Each location is written in list order through its own Parcelable form.
        SafeParcelWriter.writeTypedList(parcel, 1, locations, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
