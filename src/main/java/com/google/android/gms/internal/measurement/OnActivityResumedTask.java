/*
 * Queued task that reports an activity resume to the remote service. It sends the inherited
 * elapsedTime rather than time as the timestamp.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.RemoteException;

import wrapper.ObjectWrapperFactory;

final class OnActivityResumedTask extends AppMeasurementService.Task {
    private final AppMeasurementService.ActivityCallbacks owner;
    private final Activity activity;

    OnActivityResumedTask(AppMeasurementService.ActivityCallbacks activityCallbacks, Activity activity) {
        // The outer service is reached through the callbacks object, which gives the inner Task
        // its enclosing instance.
        activityCallbacks.appMeasurementService.super();
        this.owner = activityCallbacks;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        this.owner.appMeasurementService.service.onActivityResumed(ObjectWrapperFactory.wrap(this.activity), this.elapsedTime);
    }
}
