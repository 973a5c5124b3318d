package com.ixvabex.android.gms.internal.location;

import com.ixvabex.android.gms.common.api.internal.ListenerHolder;
import com.ixvabex.android.gms.location.LocationCallback;
import com.ixvabex.android.gms.location.LocationResult;

/**
 * Delivers one LocationResult through ListenerHolder. The listener must be a LocationCallback, or
 * the cast throws.
 */
final class LocationResultNotifier implements ListenerHolder.Notifier {
    final LocationResult locationResult;

    LocationResultNotifier(LocationCallbackWrapper wrapper, LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    @Override
    public final void notifyListener(Object listener) {
        ((LocationCallback) listener).onLocationResult(locationResult);
    }

    /**
     * Needs no cleanup when delivery fails, because nothing is held beyond the result.
     */
    @Override
    public final void onNotifyFailed() {
    }
}
