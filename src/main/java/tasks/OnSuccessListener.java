/*
 * Callback that a Task runs on the main thread with its result.
 */
package tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
