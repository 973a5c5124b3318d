/*
 * Queued task that sends an action bundle to performAction, using the task's time. The answer
 * comes through the callback, and a failure gives the callback null.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class PerformActionTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final Bundle params;
    private final BundleResultCallback callback;

    PerformActionTask(AppMeasurementService service, Bundle params, BundleResultCallback callback) {
        service.super();
        this.owner = service;
        this.params = params;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        // The callback doubles as the receiver, so both the result and the failure path reach the
        // same object.
        this.owner.service.performAction(this.params, this.callback, this.time);
    }

    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
