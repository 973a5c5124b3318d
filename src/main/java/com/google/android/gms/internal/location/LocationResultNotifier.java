/*
 * Carries one LocationResult to a LocationCallback when a ListenerHolder dispatches this notifier.
 * The constructor ignores its wrapper argument.
 */
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

final class LocationResultNotifier implements ListenerHolder.Notifier {
    final LocationResult locationResult;

    LocationResultNotifier(LocationCallbackWrapper wrapper, LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    /**
     * The listener must be a LocationCallback, or the cast throws ClassCastException.
     */
    @Override
    public final void notifyListener(Object listener) {
        ((LocationCallback) listener).onLocationResult(locationResult);
    }

    /**
     * A failed notification is dropped.
     */
    @Override
    public final void onNotifyFailed() {
    }
}
