package tasks;

/**
 * Completes its task once: c sets the result, d the failure; later calls are ignored.
 */
public final class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void c(T result) {
        task.complete(result, null);
    }

    public void d(Exception e) {
        task.complete(null, e);
    }
}
