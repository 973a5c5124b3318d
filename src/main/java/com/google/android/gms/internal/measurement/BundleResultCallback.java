/*
 * Bridges an asynchronous binder reply to a blocking caller: onResult stores the Bundle and opens
 * a one-shot latch that await waits on.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives the one Bundle a getter call answers (null when the call failed) and lets the caller
 * wait for it.
 */
final class BundleResultCallback extends BundleReceiverStub {
    /**
     * Count of one, so the first onResult opens it; a later call only replaces the stored result.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private Bundle result;

    @Override
    public void onResult(Bundle bundle) {
        result = bundle;
        answered.countDown();
    }

    /**
     * The answer, or null when none came within the timeout.
     */
    Bundle await(long timeoutMillis) throws InterruptedException {
        // A timeout also returns null, just like a null answer, so the caller cannot tell the two
        // apart.
        return answered.await(timeoutMillis, TimeUnit.MILLISECONDS) ? result : null;
    }
}
