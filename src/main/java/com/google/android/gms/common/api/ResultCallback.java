/*
 * Receives a PendingResult's value, which PendingResult hands it on the main thread.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
