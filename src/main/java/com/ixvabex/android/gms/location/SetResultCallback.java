package com.ixvabex.android.gms.location;

import com.ixvabex.android.gms.common.api.internal.TaskUtil;
import com.ixvabex.android.gms.internal.location.e_2;
import com.ixvabex.android.gms.internal.location.zzaa;

import tasks.TaskCompletionSource;

/**
 * Forwards the status of each result to a Void completion source through TaskUtil.
 */
class SetResultCallback extends e_2 {

    private final TaskCompletionSource<Void> completionSource;

    public SetResultCallback(TaskCompletionSource<Void> completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void a4(zzaa statusResult) {
        TaskUtil.a(statusResult.h(), this.completionSource);
    }
}
