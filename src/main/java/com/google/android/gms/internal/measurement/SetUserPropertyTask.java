/*
 * Queued task that sets one user property for an origin. The value is wrapped so that it can be of
 * any object type.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import wrapper.ObjectWrapperFactory;

final class SetUserPropertyTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final String origin;
    private final String name;
    private final Object value;
    /**
     * Sent as the isInitialProperty argument of setUserProperty.
     */
    private final boolean flag;

    SetUserPropertyTask(AppMeasurementService service, String origin, String name, Object value, boolean flag) {
        service.super();
        this.owner = service;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.flag = flag;
    }

    @Override
    final void execute() throws RemoteException {
        // The wrapped value, the flag and the task's time follow the name, matching the interface
        // order.
        this.owner.service.setUserProperty(this.origin, this.name, ObjectWrapperFactory.wrap(this.value), this.flag, this.time);
    }
}
