/*
 * Queued task that reads user properties for an origin and a property name, and gets the answer
 * through the callback. On failure, the callback receives a null bundle.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class GetUserPropertiesTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final String origin;
    private final String name;
    /**
     * Sent as the includeInternalUserProperties argument of getUserProperties.
     */
    private final boolean flag;
    private final BundleResultCallback callback;

    GetUserPropertiesTask(AppMeasurementService service, String origin, String name, boolean flag, BundleResultCallback callback) {
        service.super();
        this.owner = service;
        this.origin = origin;
        this.name = name;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        // The arguments follow the interface order, and the flag comes before the receiver.
        this.owner.service.getUserProperties(this.origin, this.name, this.flag, this.callback);
    }

    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
