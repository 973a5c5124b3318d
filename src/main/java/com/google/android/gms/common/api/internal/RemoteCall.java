/*
 * A single-method interface, so a lambda can supply the call.
 */
package com.google.android.gms.common.api.internal;

/**
 * A call made on a connected client A, whose outcome goes to R (usually a TaskCompletionSource).
 */
public interface RemoteCall<A, R> {
    void accept(A client, R result);
}
