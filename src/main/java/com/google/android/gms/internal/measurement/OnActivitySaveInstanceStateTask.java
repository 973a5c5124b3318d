/*
 * Queued task that reports an activity's saved state to the remote service, together with the
 * inherited elapsedTime. It forwards a trimmed copy of the state rather than the original bundle.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import wrapper.ObjectWrapperFactory;

final class OnActivitySaveInstanceStateTask extends AppMeasurementService.Task {
    private final AppMeasurementService.ActivityCallbacks owner;
    private final Bundle params;
    private final Activity activity;

    OnActivitySaveInstanceStateTask(AppMeasurementService.ActivityCallbacks activityCallbacks, Bundle params, Activity activity) {
        activityCallbacks.appMeasurementService.super();
        this.owner = activityCallbacks;
        this.params = params;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        Bundle bundle;
        // A null state stays null when sent.
        if (this.params != null) {
            // Only the screen service entry of the saved state is forwarded
            bundle = new Bundle();
            // If the key is absent, an empty bundle is still sent. For example, a state holding
            // only unrelated keys is sent as an empty bundle, not as null.
            if (this.params.containsKey("com.google.app_measurement.screen_service")) {
                Object obj = this.params.get("com.google.app_measurement.screen_service");
                // A value under the key that is not a Bundle is dropped, and the copy stays empty.
                if (obj instanceof Bundle) {
                    bundle.putBundle("com.google.app_measurement.screen_service", (Bundle) obj);
                }
            }
        } else {
            bundle = null;
        }
        this.owner.appMeasurementService.service.onActivitySaveInstanceState(ObjectWrapperFactory.wrap(this.activity), bundle, this.elapsedTime);
    }
}
