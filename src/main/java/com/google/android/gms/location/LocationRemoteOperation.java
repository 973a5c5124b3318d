/*
 * Remote call that removes the location updates registered under a listener holder's key. It
 * reports the outcome to a Boolean task through a StatusCallback.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.internal.ListenerHolder;

import tasks.TaskCompletionSource;

final class LocationRemoteOperation extends SingleUseOperation {

    final FusedLocationProviderClient client;
    final ListenerHolder listenerHolder;

    LocationRemoteOperation(FusedLocationProviderClient client, ListenerHolder listenerHolder) {
        super();

        this.client = client;
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void accept(com.google.android.gms.internal.location.LocationClient locationClient, TaskCompletionSource<Boolean> completionSource) {
        // Once disabled, it does nothing and leaves the task untouched.
        if (this.isEnabled()) {
            StatusCallback statusCallback = new StatusCallback(client, completionSource);

            try {
                ListenerHolder.ListenerKey listenerKey = this.listenerHolder.getListenerKey();
                // With a null key there is nothing to remove, and the task is not completed here.
                if (listenerKey != null) {
                    locationClient.removeLocationUpdates(listenerKey, statusCallback);
                }
            }
            catch (RuntimeException e) {
                completionSource.setException(e);
            }
        }
    }
}
