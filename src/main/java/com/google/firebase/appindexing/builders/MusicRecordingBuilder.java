/*
 * Builder for indexables typed "MusicRecording"; its constructor is package-private.
 */
package com.google.firebase.appindexing.builders;

public final class MusicRecordingBuilder extends IndexableBuilder<MusicRecordingBuilder> {
    MusicRecordingBuilder() {
        super("MusicRecording");
    }

}
