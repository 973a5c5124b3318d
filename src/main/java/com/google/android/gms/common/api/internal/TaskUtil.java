/*
 * The private constructor makes this a holder of static helpers, here one that completes a
 * TaskCompletionSource from a Status.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;

import tasks.TaskCompletionSource;

public final class TaskUtil {
    private TaskUtil() {
    }

    /**
     * Completes the task: with no result when the status is success (0), else with an ApiException
     * carrying the status.
     */
    public static void setResultOrApiException(Status status, TaskCompletionSource<Void> completionSource) {
        if (status.getStatusCode() == 0) {
            completionSource.setResult(null);
        } else {
            // Passes the whole status, not just its code, into the exception.
            completionSource.setException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
