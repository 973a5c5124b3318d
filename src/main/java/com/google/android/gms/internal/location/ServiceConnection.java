/*
 * Callers queue actions with whenConnected. The first call starts bindService, and
 * onServiceConnected, or the path taken when bindService fails, stores the service and runs the
 * queue. Once the binding has answered, later actions run at once on the caller's thread, even
 * after onServiceDisconnected has cleared the service.
 */
package com.google.android.gms.internal.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding to the location service of the Play services app. It binds on first use and runs
 * the actions waiting for it once the host answered; getService() is then the service, or null
 * when the host is missing.
 */
final class ServiceConnection implements android.content.ServiceConnection {
    static final String ACTION = "com.google.android.location.internal.GoogleLocationManagerService.START";
    static final String HOST_PACKAGE = "com.google.android.gms";

    private final Context context;
    private final List<Runnable> waiting = new ArrayList<>();
    /**
     * Set when a bind is started and never reset, so bindService is called at most once.
     */
    private boolean binding;
    private boolean answered;
    private LocationService service;

    ServiceConnection(Context context) {
        this.context = context;
    }

    void whenConnected(Runnable action) {
        boolean runNow;
        boolean bind = false;
        synchronized (this) {
            runNow = answered;
            if (!answered) {
                waiting.add(action);
                // Only the caller that flips binding from false starts the bind; the others just
                // wait in the queue.
                bind = !binding;
                binding = true;
            }
        }
        if (runNow) {
            action.run();
        } else if (bind && !context.bindService(new Intent(ACTION).setPackage(HOST_PACKAGE), this, Context.BIND_AUTO_CREATE)) {
            // When bindService refuses, this answers at once with no service, so the queue runs
            // and callers see null.
            onServiceConnected(null, null);
        }
    }

    synchronized Object getService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        List<Runnable> ready;
        synchronized (this) {
            service = binder == null ? null : new LocationServiceProxy(binder);
            answered = true;
            // Copies and clears the queue under the lock, then runs the actions outside it, so
            // they do not block other threads' calls.
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable action : ready) {
            action.run();
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
