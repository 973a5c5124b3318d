/*
 * Lets events flow to a listener on a chosen looper while another thread may withdraw it. dispatch
 * posts to the handler, and the posted task reads the listener only when it runs. The key
 * identifies the registration in maps such as LocationClient's.
 */
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds a listener and hands it events on the looper it was registered with. After clear() the
 * listener is gone: events still dispatched then reach only the notifier's onNotifyFailed.
 */
public final class ListenerHolder<L> {
    private final Handler handler;
    /**
     * volatile so that the looper thread sees a clear() made on another thread.
     */
    private volatile L listener;
    private volatile ListenerKey<L> listenerKey;

    public ListenerHolder(L listener, Looper looper, String listenerType) {
        this.handler = new Handler(looper);
        this.listener = listener;
        this.listenerKey = new ListenerKey<>(listener, listenerType);
    }

    public void dispatch(Notifier<? super L> notifier) {
        handler.post(() -> {
            // Read when the task runs, not when it is dispatched, so an event posted before
            // clear() but run after it goes to onNotifyFailed.
            L current = listener;
            if (current == null) {
                notifier.onNotifyFailed();
            } else {
                notifier.notifyListener(current);
            }
        });
    }

    public void clear() {
        listener = null;
        listenerKey = null;
    }

    public ListenerKey<L> getListenerKey() {
        return listenerKey;
    }

    public interface Notifier<L> {
        void notifyListener(L listener);

        void onNotifyFailed();
    }

    /**
     * Names a registered listener: equal for the same listener object and type.
     */
    public static final class ListenerKey<L> {
        private final L listener;
        private final String listenerType;

        ListenerKey(L listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        @Override
        public boolean equals(Object o) {
            // Compares the listener by identity, not equals, and hashCode matches this by using
            // identityHashCode. So two holders for the same object and type give equal keys.
            return o instanceof ListenerKey && ((ListenerKey<?>) o).listener == listener
                    && ((ListenerKey<?>) o).listenerType.equals(listenerType);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + listenerType.hashCode();
        }
    }
}
