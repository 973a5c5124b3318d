/*
 * Base for remote calls that carry an enabled flag: subclasses check isEnabled before acting, and
 * RemovalCallback turns it off.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.internal.RemoteCall;

import tasks.TaskCompletionSource;

abstract class SingleUseOperation implements RemoteCall<com.google.android.gms.internal.location.LocationClient, TaskCompletionSource<Boolean>> {
    /**
     * Starts true, so a new operation runs.
     */
    private boolean enabled = true;

    protected SingleUseOperation() {
    }

    protected final boolean isEnabled() {
        return this.enabled;
    }

    final void setEnabled(boolean enabled) {
        this.enabled = false;
    }
}
