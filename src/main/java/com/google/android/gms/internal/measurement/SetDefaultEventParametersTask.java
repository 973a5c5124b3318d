/*
 * Queued task that sets the default event parameters from a bundle, using the task's time as the
 * timestamp.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class SetDefaultEventParametersTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final Bundle params;

    SetDefaultEventParametersTask(AppMeasurementService service, Bundle params) {
        service.super();
        this.owner = service;
        this.params = params;
    }

    @Override
    final void execute() throws RemoteException {
        // The bundle is handed over as given; it is not copied or checked here.
        this.owner.service.setDefaultEventParameters(this.params, this.time);
    }
}
