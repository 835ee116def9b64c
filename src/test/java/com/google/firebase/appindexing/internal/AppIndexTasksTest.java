/*
 * Tests index update, tag removal and clearing by driving a RetryListener whose RetryScheduler
 * wraps a zzb over a zzf service. The run helper fills in the listener's three fields and calls
 * onComplete(null). It then drains the main looper so posted work runs, and returns the task of
 * the listener's TaskCompletionSource. The second test swaps in a zzf whose first things-call
 * answers with a chosen status code. It expects 17600 to be retried after a delay on the main
 * looper, and code 8 to fail the task after a single call.
 */
package com.google.firebase.appindexing.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.zzc;
import com.google.android.gms.internal.zzrl;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Index update / remove / clear run through RetryListener and AppIndexTasks.RetryScheduler
 * against the in-memory index stand-in; retryable App Indexing errors are tried again later.
 */
@RunWith(RobolectricTestRunner.class)
public class AppIndexTasksTest {
    /**
     * An in-memory index for each test instance; the flaky service also forwards into it, so its
     * map is what both tests read.
     */
    private final zzb.Local index = new zzb.Local();

    private static AppIndexTasks.RetryScheduler scheduler(zzf service) {
        // The trailing {} makes an anonymous subclass of zzc; the Handler sits on the main looper,
        // which is the looper the tests idle to let scheduled work run.
        return new AppIndexTasks.RetryScheduler(new zzc<Api.ApiOptions.NoOptions>(null, null, null, new zzb(service)) {
        }, new Handler(Looper.getMainLooper()));
    }

    @SuppressWarnings("unchecked")
    private static Task<Void> run(AppIndexTasks.RetryScheduler scheduler, AppIndexTasks.IndexingTask task) {
        RetryListener listener = new RetryListener();
        listener.indexingTask = task;
        listener.completionSource = new TaskCompletionSource<Void>();
        listener.retryScheduler = scheduler;
        listener.onComplete(null);
        // Runs the work that onComplete posted before the task is handed back; work delayed into
        // the future stays queued until the looper's clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
        return listener.completionSource.a();
    }

    private static IndexThingsTask update() {
        IndexThingsTask update = new IndexThingsTask();
        update.things = new Thing[]{new Thing("app://notes/1", "Note", null, "work"),
                new Thing("app://notes/2", "Note", null, "home")};
        return update;
    }

    @Test
    public void updateRemoveAndClearReachTheIndex() throws Exception {
        AppIndexTasks.RetryScheduler scheduler = scheduler(index);
        assertTrue(run(scheduler, update()).b());
        assertEquals(2, index.index.size());

        RemoveTagsTask remove = new RemoveTagsTask();
        remove.tags = new String[]{"work"};
        assertTrue(run(scheduler, remove).b());
        // List.copyOf gives a List to compare with, because a List never equals a Set such as
        // keySet().
        assertEquals(List.of("app://notes/2"), List.copyOf(index.index.keySet()));

        assertTrue(run(scheduler, new ClearIndexTask()).b());
        assertTrue(index.index.isEmpty());
    }

    @Test
    public void appIndexingErrorIsRetriedOtherErrorsFailAtOnce() throws Exception {
        // One-element arrays let the anonymous class change these values, since captured locals
        // must be effectively final; a code of 0 means calls pass through to the index.
        final int[] code = {17600};
        final int[] calls = {0};
        zzf flaky = new zzf() {
            @Override
            public void a(zzrl callback, Thing[] things) {
                calls[0]++;
                if (code[0] != 0) {
                    callback.a(new Status(code[0]));
                    // Only one call fails, because the code resets to 0 and the next attempt
                    // reaches the index.
                    code[0] = 0;
                } else {
                    index.a(callback, things);
                }
            }

            @Override
            public void a(zzrl callback, String[] tags) {
                index.a(callback, tags);
            }

            @Override
            public void a(zzrl callback) {
                index.a(callback);
            }
        };
        Task<Void> done = run(scheduler(flaky), update());
        // Not yet complete, because the retry still waits on the looper's clock.
        assertFalse(done.a());
        // The first retry waits 250 ms, give or take a quarter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(320));
        assertTrue(done.b());
        // Two calls: the refused first attempt and the retry.
        assertEquals(2, calls[0]);
        assertEquals(2, index.index.size());

        // Code 8 is expected to fail at once with no retry: calls moves from 2 to 3 only, and the
        // task has already failed when run returns.
        code[0] = 8;
        Task<Void> failed = run(scheduler(flaky), update());
        assertFalse(failed.b());
        assertEquals("Indexing error, please try again.", failed.d().getMessage());
        assertEquals(3, calls[0]);
    }
}
