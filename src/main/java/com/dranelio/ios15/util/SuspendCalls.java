package com.dranelio.ios15.util;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Java calls of suspend functions: a call that finished without suspending returns its result
 * instead of resuming the continuation, so the continuation is handed that result here.
 */
public final class SuspendCalls {
    private SuspendCalls() {
    }

    /**
     * A callee that returns COROUTINE_SUSPENDED resumes the continuation itself later, so resuming
     * here as well would resume it twice; any other value is passed on as the result.
     */
    public static <T> void resumeIfDone(Object result, Continuation<T> continuation) {
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            continuation.resumeWith(result);
        }
    }
}
