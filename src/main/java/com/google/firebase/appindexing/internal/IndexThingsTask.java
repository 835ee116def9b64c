/*
 * Indexing task that sends its things array to the service with a fresh callback from
 * createCallback.
 */
package com.google.firebase.appindexing.internal;

class IndexThingsTask extends AppIndexTasks.IndexingTask {
    Thing[] things;

    @Override
    protected void callService(zzf service) {
        service.a(createCallback(), this.things);
    }

    protected IndexThingsTask() {
    }
}
