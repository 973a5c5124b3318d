/*
 * Producer side of a Task: getTask is handed to listeners, and setResult or setException completes
 * it.
 */
package tasks;

/**
 * Completes its task once: setResult sets the result, setException the failure; later calls are
 * ignored.
 */
public final class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
