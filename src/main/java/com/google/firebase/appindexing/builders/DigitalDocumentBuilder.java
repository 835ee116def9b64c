/*
 * Builder for indexables typed "DigitalDocument"; its constructor is package-private.
 */
package com.google.firebase.appindexing.builders;

public final class DigitalDocumentBuilder extends IndexableBuilder<DigitalDocumentBuilder> {
    DigitalDocumentBuilder() {
        super("DigitalDocument");
    }

}
