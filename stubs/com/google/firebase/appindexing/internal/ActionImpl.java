package com.google.firebase.appindexing.internal;

/**
 * Stand-in for Firebase App Indexing: one user action (an Action): its type, the object it is on,
 * its status (started or completed) and its metadata.
 */
public class ActionImpl {
    private final String actionType;
    private final String objectName;
    private final String objectUrl;
    private final String actionStatus;
    private final MetadataImpl metadata;

    public ActionImpl(String actionType, String objectName, String objectUrl, String actionStatus, MetadataImpl metadata) {
        this.actionType = actionType;
        this.objectName = objectName;
        this.objectUrl = objectUrl;
        this.actionStatus = actionStatus;
        this.metadata = metadata;
    }

    public String getActionType() {
        return actionType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public MetadataImpl getMetadata() {
        return metadata;
    }

    /** Action metadata: whether the action is uploaded, and its account, ids and extras. */
    public static class MetadataImpl {
        private final boolean upload;
        private final String accountEmail;
        private final String completionToken;
        private final byte[] ssbContext;
        private final boolean contextOnly;

        public MetadataImpl(boolean upload, String accountEmail, String completionToken, byte[] ssbContext, boolean contextOnly) {
            this.upload = upload;
            this.accountEmail = accountEmail;
            this.completionToken = completionToken;
            this.ssbContext = ssbContext;
            this.contextOnly = contextOnly;
        }

        public boolean isUpload() {
            return upload;
        }
    }
}
