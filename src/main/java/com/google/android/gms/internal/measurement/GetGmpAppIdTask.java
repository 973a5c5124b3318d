/*
 * Queued task that asks the remote service for the GMP app id and passes the callback along as the
 * receiver. When it fails, the callback receives null through onFailure rather than a bundle.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class GetGmpAppIdTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final BundleResultCallback callback;

    GetGmpAppIdTask(AppMeasurementService service, BundleResultCallback callback) {
        // The enclosing service for the inner Task is set here.
        service.super();
        this.owner = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        this.owner.service.getGmpAppId(this.callback);
    }

    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
