/*
 * Queued task that asks for the maximum user property count for a name, replying through the
 * callback. A failure sends the callback a null bundle.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class GetMaxUserPropertiesTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final String name;
    private final BundleResultCallback callback;

    GetMaxUserPropertiesTask(AppMeasurementService service, String name, BundleResultCallback callback) {
        service.super();
        this.owner = service;
        this.name = name;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        // The name goes in as the first argument, which the proxy writes before the receiver.
        this.owner.service.getMaxUserProperties(this.name, this.callback);
    }

    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
