/*
 * Indexing task that sends its tags array to the service with a fresh callback from
 * createCallback.
 */
package com.google.firebase.appindexing.internal;

class RemoveTagsTask extends AppIndexTasks.IndexingTask {
    String[] tags;

    @Override
    protected void callService(zzf service) {
        service.a(createCallback(), this.tags);
    }

    protected RemoveTagsTask() {
    }
}
