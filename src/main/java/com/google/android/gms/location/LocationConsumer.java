package com.google.android.gms.location;

import android.location.Location;

import androidx.annotation.RecentlyNonNull;

/**
 * Used for receiving notifications when the location has changed.
 */
public interface LocationConsumer {
    /**
     * Receives each new Location, marked as non-null.
     */
    void onLocationChanged(@RecentlyNonNull Location location);
}
