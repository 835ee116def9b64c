package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Stand-in for Google Play services: one place suggested for typed text.
 */
public interface AutocompletePrediction {
    /** The whole description, matches marked with the style (getFullText). */
    CharSequence a(CharacterStyle matchStyle);

    /** The place's name (getPrimaryText). */
    CharSequence b(CharacterStyle matchStyle);

    /** The rest of the description (getSecondaryText). */
    CharSequence c(CharacterStyle matchStyle);
}
