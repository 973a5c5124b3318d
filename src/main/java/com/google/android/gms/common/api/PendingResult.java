/*
 * Pairs a result and a callback that may come in either order and from any thread. Both setters
 * are synchronized and call deliver, which posts to the main thread once both are present.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result that arrives later. The callback runs once on the main thread, whichever of result and
 * callback comes first.
 */
public final class PendingResult<R> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private R result;
    private ResultCallback<? super R> callback;

    public synchronized void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        deliver();
    }

    public synchronized void setResult(R result) {
        this.result = result;
        deliver();
    }

    private void deliver() {
        if (result == null || callback == null) {
            return;
        }
        R delivered = result;
        ResultCallback<? super R> target = callback;
        // Cleared so that another setResult does not deliver again; the result stays, so a new
        // callback still gets it.
        callback = null;
        handler.post(() -> target.onResult(delivered));
    }
}
