package com.google.android.gms.location;

import tasks.TaskCompletionSource;

/**
 * Sets the task result as its parent does, and also runs the given completion from onComplete.
 */
final class CompletionCallback extends SetResultCallback {

    private final Completable completion;

    public CompletionCallback(TaskCompletionSource<Void> completionSource, Completable completion) {
        super(completionSource);
        this.completion = completion;
    }

    @Override
    public final void onComplete() {
        this.completion.complete();
    }
}
