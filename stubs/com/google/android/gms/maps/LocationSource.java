package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services (maps): a source of locations for the my-location layer.
 */
public interface LocationSource {
    /** Stops reporting (deactivate). */
    void a();

    /** Starts reporting to the listener (activate). */
    void a(OnLocationChangedListener listener);

    /** Takes the locations a source reports. */
    interface OnLocationChangedListener {
    }
}
