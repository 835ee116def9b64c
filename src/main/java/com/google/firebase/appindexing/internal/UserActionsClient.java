/*
 * Provides UserActionTask, the base for user-action requests. run stores the caller's
 * TaskCompletionSource<Void>, then hands the client's service to the subclass's execute. Results
 * come back through a(Object) and c(Status), and both end in handleStatus. The nested ApiClient
 * passes four nulls to its parent constructor.
 */
package com.google.firebase.appindexing.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.internal.zznf;
import com.google.android.gms.internal.zzni;
import com.google.android.gms.internal.zzqo;
import com.google.android.gms.internal.zzse;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appindexing.FirebaseUserActions;

public final class UserActionsClient extends FirebaseUserActions {

    private static class ApiClient extends com.google.android.gms.common.api.zzc<Api.ApiOptions.NoOptions> {
        protected ApiClient() {
            super(null, null, null, null);
        }
    }
    abstract static class UserActionTask extends zzse implements zzqo.zzb {
        protected TaskCompletionSource<Void> callback;

        protected abstract void execute(zznf service);

        @Override
        protected void a(Api.zzb client, TaskCompletionSource taskCompletionSource) {
            run((zzni) client, taskCompletionSource);
        }

        protected UserActionTask() {
        }

        /**
         * When status.isSuccess() holds, callback completes with null. Otherwise it fails with zzl.a's
         * result for the status and a retry hint.
         */
        public void handleStatus(Status status) {
            if (status.isSuccess()) {
                this.callback.a((Void) null);
            } else {
                this.callback.a(zzl.a(status, "User Action indexing error, please try again."));
            }
        }

        protected final void run(zzni client, TaskCompletionSource<Void> taskCompletionSource) {
            // Set before execute so that a status arriving during execute finds the source.
            this.callback = taskCompletionSource;
            execute((zznf) client.A());
        }

        @Override
        public void a(Object obj) {
            // The argument is cast to Status, so a non-Status value throws ClassCastException.
            handleStatus((Status) obj);
        }

        @Override
        public void c(Status status) {
            // The condition handed to zzaa.b is that the status is not a success; the status then
            // takes the same handleStatus path as a(Object).
            zzaa.b(!status.isSuccess(), "Failed result must not be success.");
            handleStatus(status);
        }
    }
}
