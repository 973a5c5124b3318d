/*
 * Declares one asynchronous request, whose ReviewInfo arrives through a Task.
 */
package com.google.android.play.core.review;

import tasks.Task;

public interface ReviewManager {
    /**
     * The only method; its return is a Task of ReviewInfo.
     */
    public abstract Task<ReviewInfo> requestReviewFlow();
}
