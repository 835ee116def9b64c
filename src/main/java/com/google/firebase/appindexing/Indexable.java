/*
 * Declares Indexable's Metadata defaults and a Builder for the type "Thing". Metadata.DEFAULT is
 * built once from a Metadata.Builder whose three fields are copied from a single shared zzase.zza
 * instance, so build returns a Thing.Metadata holding those copied values.
 */
package com.google.firebase.appindexing;

import com.google.android.gms.internal.zzase;
import com.google.firebase.appindexing.builders.IndexableBuilder;
import com.google.firebase.appindexing.internal.Thing;

public interface Indexable {

    public interface Metadata {
        public static final Thing.Metadata DEFAULT = new Builder().build();

        public static final class Builder {
            /**
             * Static, so it is created once with the class and shared by every Builder; the
             * instance fields below read it at construction.
             */
            private static final zzase.zza DEFAULTS = new zzase.zza();
            private boolean inheritedFlag = DEFAULTS.a;
            private int inheritedCount = DEFAULTS.b;
            private String inheritedName = DEFAULTS.c;

            public Thing.Metadata build() {
                return new Thing.Metadata(this.inheritedFlag, this.inheritedCount, this.inheritedName);
            }
        }
    }


    public static class Builder extends IndexableBuilder<Builder> {
        public Builder() {
            // With no type given, the builder uses "Thing".
            this("Thing");
        }

        public Builder(String str) {
            super(str);
        }
    }
}
