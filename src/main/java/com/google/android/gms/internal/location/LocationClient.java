/*
 * Wraps one ServiceConnection. connect runs the caller's action once the binding has answered, and
 * every later call fetches the service through service(), which throws IllegalStateException while
 * none is bound. Location updates are tracked in a map from listener key to the binder wrapper
 * sent to the service, so removeLocationUpdates can send the same wrapper back.
 */
package com.google.android.gms.internal.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The location client: sends the calls of FusedLocationProviderClient and the settings API to the
 * bound location service, and keeps the binder endpoint of each registered LocationCallback.
 */
public final class LocationClient implements Api.Client {
    private final ServiceConnection connection;
    private final ServiceProvider<LocationService> services;
    private final Map<ListenerHolder.ListenerKey<?>, LocationCallbackWrapper> callbacks = new HashMap<>();

    public LocationClient(Context context) {
        this.connection = new ServiceConnection(context);
        this.services = new ServiceSupplier(connection);
    }

    @Override
    public void connect(Runnable done) {
        connection.whenConnected(done);
    }

    @Override
    public boolean isConnected() {
        return services.get() != null;
    }

    public Location getLastLocation() {
        return service().getLastLocation();
    }

    /**
     * Registers the holder's callback; registering the same callback again replaces its request.
     */
    public void requestLocationUpdates(LocationRequest request, ListenerHolder<LocationCallback> holder, FusedLocationCallback statusCallback) {
        LocationCallbackWrapper wrapper;
        // Lookup and insert happen under one lock, so two threads registering the same key share
        // one wrapper.
        synchronized (callbacks) {
            wrapper = callbacks.get(holder.getListenerKey());
            if (wrapper == null) {
                wrapper = new LocationCallbackWrapper(holder);
                callbacks.put(holder.getListenerKey(), wrapper);
            }
        }
        // No client identities and no tag; the null tag is left out of the parcel.
        LocationRequestHolder sent = new LocationRequestHolder(request, LocationRequestHolder.DEFAULT_CLIENTS, null);
        // The binder call runs outside the lock, so a slow call does not block other
        // registrations.
        service().requestLocationUpdatesInternal(new LocationRequestInternal(LocationRequestInternal.REGISTER, sent, wrapper, statusCallback.asBinder()));
    }

    /**
     * Removes the location updates registered under the key; the service reports to statusCallback.
     */
    public void removeLocationUpdates(ListenerHolder.ListenerKey<?> key, FusedLocationCallback statusCallback) {
        LocationCallbackWrapper wrapper;
        synchronized (callbacks) {
            wrapper = callbacks.remove(key);
        }
        // Reached by a key that was never registered or was already removed.
        if (wrapper == null) {
            throw new IllegalStateException("No location updates registered for this listener");
        }
        wrapper.release();
        // Sends the same wrapper binder that registration sent, with no request holder.
        service().requestLocationUpdatesInternal(new LocationRequestInternal(LocationRequestInternal.REMOVE, null, wrapper, statusCallback.asBinder()));
    }

    public void checkLocationSettings(LocationSettingsRequest request, SettingsCallback callback) {
        service().checkLocationSettings(request, callback, null);
    }

    private LocationService service() {
        LocationService service = services.get();
        if (service == null) {
            // LocationSettingsApiImpl turns this exception into a result with status 8.
            throw new IllegalStateException("Location service not connected");
        }
        return service;
    }
}
