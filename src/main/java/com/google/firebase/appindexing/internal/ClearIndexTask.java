/*
 * Indexing task whose service call sends only a fresh callback from createCallback, with no other
 * data.
 */
package com.google.firebase.appindexing.internal;

class ClearIndexTask extends AppIndexTasks.IndexingTask {
    protected ClearIndexTask() {
    }

    @Override
    protected void callService(zzf service) {
        service.a(createCallback());
    }
}
