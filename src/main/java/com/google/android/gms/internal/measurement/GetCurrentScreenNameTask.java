/*
 * Queues a request for the current screen name. When run, execute hands the stored callback to the
 * owning service's binder interface, which delivers the result through that callback.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class GetCurrentScreenNameTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final BundleResultCallback callback;

    GetCurrentScreenNameTask(AppMeasurementService service, BundleResultCallback callback) {
        // The qualified super call binds this inner Task to the given service.
        service.super();
        this.owner = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        this.owner.service.getCurrentScreenName(this.callback);
    }

    @Override
    protected final void onFailure() {
        // The callback is answered with null on failure.
        this.callback.onResult(null);
    }
}
