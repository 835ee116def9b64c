/*
 * Runs App Indexing requests as tasks and retries them with backoff. An IndexingTask subclass
 * supplies callService; start stores the caller's TaskCompletionSource<Status> and calls
 * callService with the client's service, and createCallback returns a callback that forwards a
 * Status into that source. RetryScheduler.attempt submits an IndexingTask through client.b, and
 * when that attempt's Status task finishes it either schedules another attempt after a delay or
 * settles the caller's TaskCompletionSource<Void>.
 */
package com.google.firebase.appindexing.internal;

import android.os.Handler;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzrl;
import com.google.android.gms.internal.zzse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appindexing.FirebaseAppIndex;

import java.util.concurrent.Executor;

public final class AppIndexTasks extends FirebaseAppIndex {

    /**
     * Acts both as a listener and as an Executor; as the Executor it moves listener callbacks onto
     * handler's thread.
     */
    static class RetryScheduler implements OnCompleteListener<Void>, Executor {
        /**
         * Retries are only scheduled while i < maxRetries, so with 10 and RetryListener starting
         * at 0 a task is sent at most 11 times (attempts 0 to 10). These statics are read on every
         * call, so changing one affects all schedulers.
         */
        public static int maxRetries = 10;
        public static long baseDelayMs = 250;
        public static double backoffFactor = 1.5d;
        public static double jitterFactor = 0.25d;
        private com.google.android.gms.common.api.zzc<?> client;
        private Handler handler;
        private Task<Void> pendingTask;

        RetryScheduler(com.google.android.gms.common.api.zzc<?> client, Handler handler) {
            this.client = client;
            this.handler = handler;
        }

        // Exponential backoff, scaled by a random factor in [1 - jitterFactor, 1 + jitterFactor]
        static long computeDelay(int i) {
            // Math.random() is in [0, 1), so the factor lies in [0.75, 1.25). For i = 2: 250 ×
            // 1.5² = 562.5 ms, giving about 421.9 to 703.1 ms before the cast truncates to long.
            return (long) (((double) baseDelayMs) * Math.pow(backoffFactor, (double) i) * (((Math.random() * 2.0d) - 1.0d) * jitterFactor + 1.0d));
        }

        /**
         * Retryable only when task.b() holds and the code from c().g() falls in 17600 to 17649;
         * otherwise it returns false without calling c().
         */
        private static boolean isRetryable(Task<Status> task) {
            return task.b() ? AppIndexErrors.isAppIndexErrorCode(task.c().g()) : false;
        }

        /**
         * The same indexingTask and caller source travel unchanged through every retry, so the
         * source is settled only once, by the last attempt.
         */
        final void attempt(final IndexingTask indexingTask, final TaskCompletionSource<Void> taskCompletionSource, final int i) {
            // Passing this as the executor makes the inner onComplete run through handler.post.
            this.client.b(indexingTask).addOnCompleteListener(this, new OnCompleteListener<Status>() {
                @Override
                public void onComplete(Task<Status> task) {
                    if (i < RetryScheduler.maxRetries && RetryScheduler.isRetryable(task)) {
                        Runnable retry = new Runnable() {
                            @Override
                            public void run() {
                                RetryScheduler.this.attempt(indexingTask, taskCompletionSource, i + 1);
                            }
                        };
                        // The delay grows with the attempt number; after attempt 0 the first retry
                        // waits roughly 187 to 312 ms.
                        long computeDelay = RetryScheduler.computeDelay(i);
                        // Handler.postDelayed returns false when it cannot queue the runnable; the
                        // code then logs and falls through to settle the source with this
                        // attempt's result.
                        if (RetryScheduler.this.handler.postDelayed(retry, computeDelay)) {
                            zzg.a(new StringBuilder(47).append("Task will be retried in ").append(computeDelay).append(" ms").toString());
                            return;
                        }
                        zzg.a("Failed to schedule retry -- failing immediately!");
                    }
                    // Reached when no retry was scheduled. With task.b() the Status decides
                    // between a null result and zzl.a's value for it; otherwise the source
                    // receives task.d().
                    if (task.b()) {
                        Status status = (Status) task.c();
                        if (status.isSuccess()) {
                            taskCompletionSource.a((Void) null);
                            return;
                        } else {
                            taskCompletionSource.a(zzl.a(status, "Indexing error, please try again."));
                            return;
                        }
                    }
                    taskCompletionSource.a(task.d());
                }
            });
        }

        @Override
        public synchronized void onComplete(Task<Void> task) {
            if (task == this.pendingTask) {
                this.pendingTask = null;
            }
        }

        @Override
        public void execute(Runnable runnable) {
            // The runnable is queued on handler's thread rather than run inline.
            this.handler.post(runnable);
        }
    }

    private static class ApiClient extends com.google.android.gms.common.api.zzc<Api.ApiOptions.NoOptions> {
        protected ApiClient() {
            super(null, null, null, null);
        }
    }
    /**
     * Subclasses supply only callService; start wires the caller's source to the service callback.
     */
    abstract static class IndexingTask extends zzse {
        private TaskCompletionSource<Status> callback;

        protected abstract void callService(zzf service);

        @Override
        protected void a(Api.zzb client, TaskCompletionSource taskCompletionSource) {
            start((com.google.firebase.appindexing.internal.zzb) client, taskCompletionSource);
        }

        protected IndexingTask() {
        }

        /**
         * Each call returns a new callback, and each forwards its Status to whichever source start
         * stored last, so call it only after start.
         */
        protected zzrl createCallback() {
            return new zzrl.zza() {
                @Override
                public void a(Status status) {
                    IndexingTask.this.callback.a(status);
                }
            };
        }

        protected final void start(com.google.firebase.appindexing.internal.zzb client, TaskCompletionSource<Status> taskCompletionSource) {
            // Stored before callService runs, so a status delivered during or after that call
            // finds a source to pass into.
            this.callback = taskCompletionSource;
            callService((zzf) client.A());
        }
    }
}
