package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services (maps): a point of interest on the map: where it is, its place
 * id and name.
 */
public final class PointOfInterest {
    public final LatLng latLng;
    public final String placeId;
    public final String name;

    public PointOfInterest(LatLng latLng, String placeId, String name) {
        this.latLng = latLng;
        this.placeId = placeId;
        this.name = name;
    }
}
