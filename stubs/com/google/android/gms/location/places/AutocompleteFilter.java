package com.google.android.gms.location.places;

/**
 * Stand-in for Google Play services: narrows place autocomplete queries (it holds no settings,
 * as the stand-in finds nothing anyway).
 */
public final class AutocompleteFilter {
}
