/*
 * Builder for indexables typed "Message"; its constructor is package-private.
 */
package com.google.firebase.appindexing.builders;

public final class MessageBuilder extends IndexableBuilder<MessageBuilder> {
    MessageBuilder() {
        super("Message");
    }

}
