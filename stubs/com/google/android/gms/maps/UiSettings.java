package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IUiSettingsDelegate;

/**
 * Stand-in for Google Play services (maps): the map's UI settings, over the renderer's delegate.
 */
public final class UiSettings {
    private final IUiSettingsDelegate delegate;

    UiSettings(IUiSettingsDelegate delegate) {
        this.delegate = delegate;
    }
}
