/*
 * Queues an internal event log. The origin, name and params captured at construction are forwarded
 * unchanged to the owning service when the task executes.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class LogEventInternalTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final String origin;
    private final String name;
    private final Bundle params;

    LogEventInternalTask(AppMeasurementService service, String origin, String name, Bundle params) {
        service.super();
        this.owner = service;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    final void execute() throws RemoteException {
        // Unlike LogEventTask, neither time nor elapsedTime is sent, matching the three-argument
        // binder call.
        this.owner.service.logEventInternal(this.origin, this.name, this.params);
    }
}
