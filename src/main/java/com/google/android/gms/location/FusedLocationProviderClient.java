/*
 * Turns location calls into Tasks: each public method makes a TaskCompletionSource, hands
 * LocationClient.connect an action holding the real call, and completes the task from that call's
 * result or exception. Update registrations are kept in an identity map from callback to the
 * operation that unregisters it, so removeLocationUpdates must be given the same callback object
 * that requestLocationUpdates got. Every access to that map is synchronized on the map itself.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.LocationClient;

import java.util.IdentityHashMap;
import java.util.Map;

import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * The device's location from the Play services location service. Each call waits for the
 * service binding; when the service cannot be reached, its task fails.
 */
public class FusedLocationProviderClient {
    private final LocationClient client;
    /**
     * Keys are compared by reference, so two equal but distinct callbacks are tracked separately.
     * A second request with the same callback replaces its earlier entry.
     */
    private final Map<LocationCallback, LocationRemoteOperation> registrations = new IdentityHashMap<>();

    public FusedLocationProviderClient(Context context) {
        this.client = new LocationClient(context);
    }

    /**
     * The newest location the service knows, or null when it knows none.
     */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> completionSource = new TaskCompletionSource<>();
        client.connect(() -> {
            try {
                // A null from the client becomes a successful task whose result is null; only a
                // RuntimeException from the call fails the task.
                completionSource.setResult(client.getLastLocation());
            } catch (RuntimeException e) {
                completionSource.setException(e);
            }
        });
        return completionSource.getTask();
    }

    /**
     * Sends the callback the locations of the request on the looper's thread, until
     * removeLocationUpdates(callback) removes it. The task completes when the service accepted the
     * request.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // The holder ties the callback to the looper, so location deliveries run on that looper's
        // thread.
        ListenerHolder<LocationCallback> holder = new ListenerHolder<>(callback, looper, "LocationCallback");
        LocationRemoteOperation unregister = new LocationRemoteOperation(this, holder);
        TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();
        // The status callback completes the task from the service's answer; the removal callback
        // it wraps gets the same unregister operation and callback.
        CompletionCallback statusCallback = new CompletionCallback(completionSource, new RemovalCallback(this, unregister, callback, null));
        synchronized (registrations) {
            // Registered before connecting, so a removeLocationUpdates that arrives while the
            // request is still pending finds the entry.
            registrations.put(callback, unregister);
        }
        client.connect(() -> {
            try {
                client.requestLocationUpdates(request, holder, statusCallback);
            } catch (RuntimeException e) {
                // Only exceptions thrown by the request call itself fail the task here; the
                // service's later answer reaches it through statusCallback.
                completionSource.setException(e);
            }
        });
        return completionSource.getTask();
    }

    /**
     * Removes the callback's location updates. The task is true once the service removed them,
     * false when the callback had none.
     */
    public Task<Boolean> removeLocationUpdates(LocationCallback callback) {
        TaskCompletionSource<Boolean> completionSource = new TaskCompletionSource<>();
        LocationRemoteOperation unregister;
        synchronized (registrations) {
            // Removal happens under the lock, so of two concurrent removals of one callback only
            // one can reach the service; the other sees null.
            unregister = registrations.remove(callback);
        }
        if (unregister == null) {
            // With no registration the task completes at once with false and the service is never
            // contacted.
            completionSource.setResult(false);
        } else {
            // Once connected, the unregister operation completes the task itself.
            client.connect(() -> unregister.accept(client, completionSource));
        }
        return completionSource.getTask();
    }
}
