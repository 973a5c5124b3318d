/*
 * Builds an ExecutorService around a caller-supplied thread factory; the priority value is passed
 * through to each implementation.
 */
package com.google.android.gms.internal.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService createExecutor(ThreadFactory threadFactory, int priority);
}
