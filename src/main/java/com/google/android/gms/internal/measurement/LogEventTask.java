/*
 * Queued task that logs one event through the remote logEvent. When the caller gives no timestamp,
 * the task's own time is used. There is no onFailure override, so a failure takes the base Task's
 * behaviour and no callback is involved.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

final class LogEventTask extends AppMeasurementService.Task {
    private final AppMeasurementService owner;
    /**
     * A boxed Long, so that null can mean the caller gave no timestamp.
     */
    private final Long timestamp;
    private final String origin;
    private final String name;
    private final Bundle params;
    private final boolean isSecurityCheckRequired;
    private final boolean isExpected;

    LogEventTask(AppMeasurementService service, Long timestamp, String origin, String eventName, Bundle params, boolean isSecurityCheckRequired, boolean isExpected) {
        service.super();
        this.owner = service;
        this.timestamp = timestamp;
        this.origin = origin;
        this.name = eventName;
        this.params = params;
        this.isSecurityCheckRequired = isSecurityCheckRequired;
        this.isExpected = isExpected;
    }

    @Override
    final void execute() throws RemoteException {
        // For example, a timestamp of 1500L is sent as 1500, while null sends the inherited time
        // field.
        long timestamp = this.timestamp == null ? this.time : this.timestamp;
        this.owner.service.logEvent(this.origin, this.name, this.params, this.isSecurityCheckRequired, this.isExpected, timestamp);
    }
}
