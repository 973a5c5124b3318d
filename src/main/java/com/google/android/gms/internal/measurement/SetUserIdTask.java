/*
 * Queues a user ID update. The ID captured at construction is sent to the owning service when the
 * task runs.
 */
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

final class SetUserIdTask extends AppMeasurementService.Task{
    private final AppMeasurementService owner;
    /**
     * Forwarded as given, with no check for null or empty values.
     */
    private final String userId;

    SetUserIdTask(AppMeasurementService service, String userId) {
        service.super();
        this.owner = service;
        this.userId = userId;
    }

    @Override
    final void execute() throws RemoteException {
        // This call is stamped with elapsedTime rather than time.
        this.owner.service.setUserId(this.userId, this.elapsedTime);
    }
}
