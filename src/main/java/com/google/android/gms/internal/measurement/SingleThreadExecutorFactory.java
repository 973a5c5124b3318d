/*
 * Creates an executor with exactly one thread that runs submitted tasks one at a time, in
 * submission order, from an unbounded queue.
 */
package com.google.android.gms.internal.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class SingleThreadExecutorFactory implements ExecutorFactory {

    private static ExecutorService createSingleThreadExecutor(int corePoolSize, ThreadFactory factory, final int priority) {
        // Core and maximum size are both 1, so at most one task runs at a time. The
        // LinkedBlockingQueue has no bound, so submissions queue up rather than being rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), factory);
        // Once idle for 60 seconds even the single core thread exits, and a new one is created for
        // the next task.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // Wrapped so that callers cannot cast it back and resize the pool.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    @Override
    public final ExecutorService createExecutor(ThreadFactory factory, final int priority) {
        return createSingleThreadExecutor(1, factory, priority);
    }
}
