/*
 * Runs measurement calls one after another on a single worker thread, each made against the binder
 * interface obtained in the constructor. Callers wrap a call in a Task and hand it to queue, and
 * the single-thread executor runs tasks in the order they were submitted. A Task that throws a
 * RemoteException or RuntimeException calls its onFailure hook and, when reporting is on, puts a
 * LogHealthDataTask describing the loss on the same executor.
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;

/**
 * Front end of the measurement service: its calls are Tasks queued on one thread named
 * "ScionFrontendApi", each sent through the service's binder in the order queued.
 */
final class AppMeasurementService {
    final AppMeasurementDynamiteService service;
    private final ExecutorService executor;

    AppMeasurementService(IBinder serviceBinder) {
        this.service = AppMeasurementDynamiteServiceStub.asInterface(serviceBinder);
        // The thread factory receives this instance before the constructor has finished. Running
        // every task on the one thread is what keeps them in order.
        this.executor = new SingleThreadExecutorFactory().createExecutor(new FrontendThreadFactory(this), Thread.NORM_PRIORITY);
    }

    void queue(Task task) {
        executor.execute(task);
    }

    /**
     * One queued call, stamped with the wall-clock and elapsed time at which it was made. When the
     * call fails, onFailure answers its caller and, unless made with reportFailure false, the
     * failure is sent on as health data.
     */
    abstract class Task implements Runnable {
        final long time;
        final long elapsedTime;
        private final boolean reportFailure;

        Task() {
            this(true);
        }

        Task(boolean reportFailure) {
            // Both clocks are read when the task is built, not when it runs, so they record when
            // the call was queued rather than when the worker reached it.
            this.time = System.currentTimeMillis();
            this.elapsedTime = SystemClock.elapsedRealtime();
            this.reportFailure = reportFailure;
        }

        abstract void execute() throws RemoteException;

        /**
         * Does nothing by default; a subclass overrides it to answer its waiting caller when
         * execute throws.
         */
        protected void onFailure() {
        }

        @Override
        public final void run() {
            try {
                execute();
            } catch (RemoteException | RuntimeException e) {
                onFailure();
                if (reportFailure) {
                    // The report joins the back of the same queue, so it runs after any tasks
                    // already waiting.
                    queue(new LogHealthDataTask(AppMeasurementService.this, false, 5, "Error with data collection. Data lost.", e, null, null));
                }
            }
        }
    }

    /**
     * The activity lifecycle side of the front end, whose tasks run on the same service.
     */
    final class ActivityCallbacks {
        final AppMeasurementService appMeasurementService = AppMeasurementService.this;
    }
}
