package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services (tasks): the outcome of an asynchronous call, set once by its
 * TaskCompletionSource. Listeners run through the executor they were added with, at once when the
 * task is already complete.
 */
public class Task<TResult> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    /** Whether the task has completed (isComplete). */
    public synchronized boolean a() {
        return complete;
    }

    /** Whether the task completed with a result and no exception (isSuccessful). */
    public synchronized boolean b() {
        return complete && exception == null;
    }

    /** The result (getResult); IllegalStateException before completion or after a failure. */
    public synchronized TResult c() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** The failure, or null (getException). */
    public synchronized Exception d() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(Executor executor, final OnCompleteListener<TResult> listener) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        };
        Runnable later = () -> executor.execute(call);
        synchronized (this) {
            if (!complete) {
                waiting.add(later);
                return this;
            }
        }
        later.run();
        return this;
    }

    boolean complete(TResult result, Exception exception) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }
}
