/*
 * Builder for indexables typed "MusicAlbum"; its constructor is package-private.
 */
package com.google.firebase.appindexing.builders;

public final class MusicAlbumBuilder extends IndexableBuilder<MusicAlbumBuilder> {
    MusicAlbumBuilder() {
        super("MusicAlbum");
    }

}
