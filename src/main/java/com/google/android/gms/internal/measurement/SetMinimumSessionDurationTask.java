/*
 * Queued task for setMinimumSessionDuration. It sends the stored string together with the
 * inherited elapsedTime.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class SetMinimumSessionDurationTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final String propertyName;

    SetMinimumSessionDurationTask(AppMeasurementService service, String propertyName) {
        service.super();
        this.owner = service;
        this.propertyName = propertyName;
    }

    @Override
    final void execute() throws RemoteException {
        // The value sent is elapsedTime, not time.
        this.owner.service.setMinimumSessionDuration(this.propertyName, this.elapsedTime);
    }
}
