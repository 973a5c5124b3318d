/*
 * Carries one LocationAvailability value to a LocationCallback when a ListenerHolder dispatches
 * this notifier.
 */
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;

final class LocationAvailabilityNotifier implements ListenerHolder.Notifier {
    final LocationAvailability locationAvailability;

    /**
     * The wrapper argument is not stored; only the availability is kept.
     */
    LocationAvailabilityNotifier(LocationCallbackWrapper wrapper, LocationAvailability locationAvailability) {
        this.locationAvailability = locationAvailability;
    }

    /**
     * The listener must be a LocationCallback, or the cast throws ClassCastException.
     */
    @Override
    public final void notifyListener(Object listener) {
        ((LocationCallback) listener).onLocationAvailability(locationAvailability);
    }

    /**
     * A failed notification is ignored.
     */
    @Override
    public final void onNotifyFailed() {
    }
}
