/*
 * Queued task that asks the remote service for the app instance id and passes the callback along
 * as the receiver. If the task fails, onFailure gives the callback a null bundle instead of a
 * result.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class GetAppInstanceIdTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final BundleResultCallback callback;

    GetAppInstanceIdTask(AppMeasurementService service, BundleResultCallback callback) {
        // Qualified super call: it binds the inner Task to this service instance.
        service.super();
        this.owner = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        this.owner.service.getAppInstanceId(this.callback);
    }

    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
