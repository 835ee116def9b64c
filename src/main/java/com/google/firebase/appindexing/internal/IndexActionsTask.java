/*
 * User-action task that passes its actions array to the service along with a zznk.zzd built around
 * this task.
 */
package com.google.firebase.appindexing.internal;

import com.google.android.gms.internal.zznf;
import com.google.android.gms.internal.zznk;

class IndexActionsTask extends UserActionsClient.UserActionTask {
    /**
     * Read when execute runs, so it must be set before the task is run.
     */
    ActionImpl[] actions;

    @Override
    protected void execute(zznf service) {
        service.a(new zznk.zzd(this), this.actions);
    }

    protected IndexActionsTask() {
    }
}
