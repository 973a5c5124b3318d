/*
 * Holds one outcome and hands it to listeners, each registered together with an activity. The
 * first call to complete fixes the result and the exception. Both sides lock the task, so each
 * listener is either queued before completion and posted by complete, or posted at once if the
 * task has already completed. Either way each listener is posted exactly once.
 */
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of an asynchronous call, completed once by its TaskCompletionSource. Listeners run
 * on the main thread, also when added after completion; a listener tied to an activity is skipped
 * once that activity is destroyed.
 */
public final class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /**
     * Package-private, so only code in this package, such as TaskCompletionSource, creates tasks.
     */
    Task() {
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        whenComplete(activity, () -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        whenComplete(activity, () -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    synchronized void complete(T result, Exception exception) {
        // Only the first completion counts, and later calls return here, so posted listeners never
        // see the values change.
        if (complete) {
            return;
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        for (Runnable listener : waiting) {
            handler.post(listener);
        }
        waiting.clear();
    }

    private synchronized void whenComplete(Activity activity, Runnable listener) {
        Runnable call = () -> {
            // Checked when the posted call runs on the main thread, not when the listener is
            // added.
            if (!activity.isDestroyed()) {
                listener.run();
            }
        };
        if (complete) {
            handler.post(call);
        } else {
            waiting.add(call);
        }
    }
}
