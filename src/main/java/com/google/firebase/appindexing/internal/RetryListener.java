/*
 * Starts the retry loop: when the Void task it listens to completes, whatever the outcome, it
 * calls attempt with attempt number 0. All three fields must be set before that task completes,
 * since onComplete reads them without checks.
 */
package com.google.firebase.appindexing.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

class RetryListener implements OnCompleteListener<Void> {
    AppIndexTasks.IndexingTask indexingTask;
    TaskCompletionSource completionSource;
    AppIndexTasks.RetryScheduler retryScheduler;

    @Override
    public void onComplete(Task<Void> task) {
        this.retryScheduler.attempt(this.indexingTask, this.completionSource, 0);
    }
}
