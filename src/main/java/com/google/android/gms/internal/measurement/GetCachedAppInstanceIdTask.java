/*
 * Queued task that requests the cached app instance id, with the callback as the receiver. On
 * failure, onFailure delivers a null bundle, so the callback gets an answer either way.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class GetCachedAppInstanceIdTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final BundleResultCallback callback;

    GetCachedAppInstanceIdTask(AppMeasurementService service, BundleResultCallback callback) {
        // Ties the inner Task to the given service as its enclosing instance.
        service.super();
        this.owner = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        this.owner.service.getCachedAppInstanceId(this.callback);
    }

    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
