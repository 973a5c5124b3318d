package com.google.android.gms.location;

import androidx.annotation.RecentlyNonNull;

/**
 * Used for receiving notifications when the location has been updated.
 */
public abstract class LocationCallback {
    /**
     * Called when a new location result is available.
     *
     * @param result A result containing the new location.
     */
    public void onLocationResult(@RecentlyNonNull LocationResult result) {
    }

    /**
     * Called to inform clients about the state of location availability.
     *
     * @param locationAvailability contains information about current availability status of the location.
     */
    public void onLocationAvailability(@RecentlyNonNull LocationAvailability locationAvailability) {
    }
}
