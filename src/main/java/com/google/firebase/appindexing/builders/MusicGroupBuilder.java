/*
 * Builder for indexables typed "MusicGroup"; its constructor is package-private.
 */
package com.google.firebase.appindexing.builders;

public final class MusicGroupBuilder extends IndexableBuilder<MusicGroupBuilder> {
    MusicGroupBuilder() {
        super("MusicGroup");
    }

}
