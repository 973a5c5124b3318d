/*
 * Turns a status result from the location service into the outcome of a Boolean task.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.internal.location.FusedCallbackStub;
import com.google.android.gms.internal.location.StatusResult;

import tasks.TaskCompletionSource;

final class StatusCallback extends FusedCallbackStub {

    final TaskCompletionSource<Boolean> completionSource;

    StatusCallback(FusedLocationProviderClient client, TaskCompletionSource<Boolean> completionSource) {
        super();
        this.completionSource = completionSource;
    }

    @Override
    public final void onStatusChanged(StatusResult statusResult) {
        Status status = statusResult.getStatus();
        // A null status fails the task with status code 8 and a fixed message.
        if (status == null) {
            this.completionSource.setException(new ApiException(new Status(8, "Got null status from location service")));
        }
        else if (status.getStatusCode() == 0) {
            this.completionSource.setResult(true);
        }
        else {
            this.completionSource.setException(ApiExceptionUtil.fromStatus(status));
        }
    }

    /**
     * Nothing runs here; the task is settled only in onStatusChanged.
     */
    @Override
    public final void onComplete() {
    }
}
