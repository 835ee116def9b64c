package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services (tasks): completes its Task once, with a result or a failure.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    /** The task this source completes (getTask). */
    public Task<TResult> a() {
        return task;
    }

    /** Completes the task with a result (setResult); IllegalStateException when already done. */
    public void a(TResult result) {
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Completes the task with a failure (setException); IllegalStateException when already done. */
    public void a(Exception exception) {
        if (!task.complete(null, exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
