/*
 * Queued task that sends a health message and one value to the remote logHealthData.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import wrapper.ObjectWrapperFactory;

final class LogHealthDataTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final int code;
    private final String message;
    private final Object value1;
    private final Object value2;
    private final Object value3;

    LogHealthDataTask(AppMeasurementService service, boolean flag, int severity, String message, Object value1, Object value2, Object value3) {
        // Unlike the other tasks here, it uses the Task constructor that takes a boolean.
        service.super(false);
        this.owner = service;
        this.code = 5;
        this.message = message;
        this.value1 = value1;
        this.value2 = null;
        this.value3 = null;
    }

    @Override
    final void execute() throws RemoteException {
        // Each value is wrapped with ObjectWrapperFactory so that it can travel as a binder
        // object, whatever its type.
        this.owner.service.logHealthData(this.code, this.message, ObjectWrapperFactory.wrap(this.value1), ObjectWrapperFactory.wrap(this.value2), ObjectWrapperFactory.wrap(this.value3));
    }
}
