/*
 * Queued task that asks the remote service for the session id and passes the callback along as the
 * receiver. If it fails, onFailure answers the callback with null.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class GetSessionIdTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final BundleResultCallback callback;

    GetSessionIdTask(AppMeasurementService service, BundleResultCallback callback) {
        // Binds the task to its enclosing service.
        service.super();
        this.owner = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        this.owner.service.getSessionId(this.callback);
    }

    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
