/*
 * Base callback that hands each status from the location service to a Void task through
 * TaskUtil.setResultOrApiException.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.FusedCallbackStub;
import com.google.android.gms.internal.location.StatusResult;

import tasks.TaskCompletionSource;

/**
 * Forwards the status of each result to a Void completion source through TaskUtil.
 */
abstract class SetResultCallback extends FusedCallbackStub {

    private final TaskCompletionSource<Void> completionSource;

    public SetResultCallback(TaskCompletionSource<Void> completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void onStatusChanged(StatusResult statusResult) {
        // Because this method is final, subclasses such as CompletionCallback cannot change how
        // the status reaches the task.
        TaskUtil.setResultOrApiException(statusResult.getStatus(), this.completionSource);
    }
}
