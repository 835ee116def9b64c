/*
 * Tests indexing user actions by calling b on an anonymous zzc built over a zzni connection. One
 * connection is backed by an in-memory zzni.Local that stores each action, and the other is a
 * lambda that answers every call with Status 17600. The started and completed tasks are expected
 * to succeed, and the refused task is expected to fail with the user-action error message.
 */
package com.google.firebase.appindexing.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.zzc;
import com.google.android.gms.internal.zzni;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User actions (started, then completed) go to the user-actions service through IndexActionsTask. */
@RunWith(RobolectricTestRunner.class)
public class UserActionsClientTest {

    /**
     * Builds a single action in which only the status varies, so the started and completed calls
     * differ in nothing else.
     */
    private static IndexActionsTask action(String status) {
        IndexActionsTask task = new IndexActionsTask();
        task.actions = new ActionImpl[]{new ActionImpl("ViewAction", "Note", "app://notes/1", status, Action.Metadata.DEFAULT)};
        return task;
    }

    private static zzc<Api.ApiOptions.NoOptions> client(zzni connection) {
        return new zzc<Api.ApiOptions.NoOptions>(null, null, null, connection) {
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startAndEndAreIndexedAndAFailureFailsTheTask() {
        zzni.Local service = new zzni.Local();
        zzc<Api.ApiOptions.NoOptions> client = client(new zzni(service));
        Task<Void> started = client.b(action("ActiveActionStatus"));
        Task<Void> ended = client.b(action("CompletedActionStatus"));
        assertTrue(started.b() && ended.b());
        // Index 1 is the second call's action, so this also checks that the service keeps actions
        // in call order.
        assertEquals("CompletedActionStatus", service.actions.get(1).getActionStatus());

        // The lambda completes the callback at once with a failing status and stores nothing.
        Task<Void> refused = client(new zzni((callback, actions) -> callback.a(new Status(17600)))).b(action("ActiveActionStatus"));
        assertFalse(refused.b());
        assertEquals("User Action indexing error, please try again.", refused.d().getMessage());
    }
}
