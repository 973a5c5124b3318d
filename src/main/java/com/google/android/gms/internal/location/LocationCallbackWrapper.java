/*
 * Passes location callbacks on to the LocationCallback held by a ListenerHolder. Each incoming
 * availability or result is wrapped in a new notifier and handed to the holder's dispatch, so the
 * listener is called by the holder rather than directly here. Calling release clears the holder.
 */
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationCallbackStub;
import com.google.android.gms.location.LocationResult;

final class LocationCallbackWrapper extends LocationCallbackStub {
    private final ListenerHolder<LocationCallback> listenerHolder;
    LocationCallbackWrapper(ListenerHolder<LocationCallback> listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
        this.listenerHolder.dispatch(new LocationAvailabilityNotifier(this, locationAvailability));
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        this.listenerHolder.dispatch(new LocationResultNotifier(this, locationResult));
    }

    /**
     * Synchronized on this wrapper, so overlapping release calls run one at a time. The two
     * dispatch methods take no lock.
     */
    public final synchronized void release() {
        this.listenerHolder.clear();
    }
}
