/*
 * Builder for indexables typed "Person"; its constructor is package-private.
 */
package com.google.firebase.appindexing.builders;

public final class PersonBuilder extends IndexableBuilder<PersonBuilder> {
    PersonBuilder() {
        super("Person");
    }

}
