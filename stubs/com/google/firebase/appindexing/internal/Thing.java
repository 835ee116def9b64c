package com.google.firebase.appindexing.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase App Indexing: one indexed thing (an Indexable), with its url, type, tags
 * and metadata.
 */
public class Thing {
    private final String url;
    private final String type;
    private final List<String> tags;
    private final Metadata metadata;

    public Thing(String url, String type, Metadata metadata, String... tags) {
        this.url = url;
        this.type = type;
        this.metadata = metadata;
        this.tags = Collections.unmodifiableList(Arrays.asList(tags));
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public List<String> getTags() {
        return tags;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** Indexing metadata: whether it works offline, its score and its account. */
    public static class Metadata {
        private final boolean worksOffline;
        private final int score;
        private final String accountEmail;

        public Metadata(boolean worksOffline, int score, String accountEmail) {
            this.worksOffline = worksOffline;
            this.score = score;
            this.accountEmail = accountEmail;
        }

        public boolean worksOffline() {
            return worksOffline;
        }

        public int getScore() {
            return score;
        }

        public String getAccountEmail() {
            return accountEmail;
        }
    }
}
