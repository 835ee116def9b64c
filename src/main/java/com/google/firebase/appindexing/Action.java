/*
 * Declares Action's nested Metadata and Builder types; Metadata.DEFAULT is one MetadataImpl built
 * once from a fresh Metadata.Builder.
 */
package com.google.firebase.appindexing;

import com.google.firebase.appindexing.internal.ActionImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Action {

    public interface Metadata {
        public static final ActionImpl.MetadataImpl DEFAULT = new Builder().build();

        class Builder {
            private boolean enabledFlag = true;
            private boolean disabledFlag = false;

            /**
             * Only enabledFlag (true unless changed) reaches MetadataImpl; the remaining arguments
             * are fixed as three nulls and false.
             */
            public ActionImpl.MetadataImpl build() {
                return new ActionImpl.MetadataImpl(this.enabledFlag, null, null, null, false);
            }
        }
    }


    public static class Builder {

        /**
         * CLASS retention keeps StatusType in the class file but not visible to reflection at
         * runtime.
         */
        @Retention(RetentionPolicy.CLASS)
        public @interface StatusType {
        }
    }
}
