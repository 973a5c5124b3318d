/*
 * Thread factory that takes each thread from the JDK default factory and renames it
 * ScionFrontendApi.
 */
package com.google.android.gms.internal.measurement;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class FrontendThreadFactory implements ThreadFactory {
    private ThreadFactory defaultFactory;

    /**
     * The service argument is not stored; only the default factory is kept.
     */
    FrontendThreadFactory(AppMeasurementService service) {
        defaultFactory = Executors.defaultThreadFactory();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(runnable);
        // Every thread gets the same name, so several threads from this factory cannot be told
        // apart by name.
        thread.setName("ScionFrontendApi");
        return thread;
    }
}
