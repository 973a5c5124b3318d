// Stand-in for the Play Store app, the host program that answers Play Core's in-app review
// request. It answers each request at once with a ReviewInfo whose PendingIntent opens the store's
// review screen for the app's own package.
package com.google.android.play.core.review;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class ReviewHost implements ReviewManager {
    static final String ACTION_REVIEW = "com.google.android.finsky.inappreview.REVIEW";

    private final Context context;

    public ReviewHost(Context context) {
        this.context = context;
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        PendingIntent review = PendingIntent.getActivity(context, 0,
                new Intent(ACTION_REVIEW).putExtra(Intent.EXTRA_PACKAGE_NAME, context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        TaskCompletionSource<ReviewInfo> completionSource = new TaskCompletionSource<>();
        completionSource.setResult(new ReviewInfo() {
            @Override
            PendingIntent getPendingIntent() {
                return review;
            }
        });
        // The task is already complete, with a result, when it is returned; Play Core's own task
        // completes later and can fail.
        return completionSource.getTask();
    }
}
