/*
 * Queued task that sets the current screen for an activity and sends the task's time field as the
 * timestamp.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.RemoteException;

import wrapper.ObjectWrapperFactory;

final class SetCurrentScreenTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    private final Activity activity;
    private final String screenName;
    private final String screenClass;

    SetCurrentScreenTask(AppMeasurementService service, Activity activity, String screenName, String screenClass) {
        service.super();
        this.owner = service;
        this.activity = activity;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    @Override
    final void execute() throws RemoteException {
        // The activity is wrapped so that it can cross the binder. The name and class strings are
        // passed exactly as given, null included.
        this.owner.service.setCurrentScreen(ObjectWrapperFactory.wrap(this.activity), this.screenName, this.screenClass, this.time);
    }
}
