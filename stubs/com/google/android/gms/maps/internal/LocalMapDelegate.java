package com.google.android.gms.maps.internal;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.dynamic.zzd;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.internal.zzf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Maps renderer: a map kept in memory. It keeps the camera position (moves
 * and animations take effect at once), the markers added, the my-location flag and the listeners
 * set; it draws nothing and knows no location. click(point) is a tap on the map: the click
 * listener set hears it.
 */
public class LocalMapDelegate implements IGoogleMapDelegate {
    /** A camera update: the new position from the current one. */
    public interface Move {
        CameraPosition apply(CameraPosition current);
    }

    private final List<LocalMarker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2.0f, 0, 0);
    private zzq clickListener;
    private zzr loadedCallback;
    private boolean myLocationEnabled;
    private boolean zoomControls = true;

    @Override
    public zzf a(MarkerOptions options) {
        LocalMarker marker = new LocalMarker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    @Override
    public void e() {
        markers.clear();
    }

    @Override
    public void a(zzd update) {
        camera = ((Move) zze.a(update)).apply(camera);
    }

    @Override
    public void b(zzd update) {
        a(update);
    }

    @Override
    public void a(zzq listener) {
        clickListener = listener;
    }

    @Override
    public void a(zzr callback) {
        loadedCallback = callback;
    }

    @Override
    public void c(boolean enabled) {
        myLocationEnabled = enabled;
    }

    @Override
    public Location j() {
        return null;
    }

    @Override
    public IUiSettingsDelegate k() {
        return new IUiSettingsDelegate() {
            @Override
            public void setZoomControlsEnabled(boolean enabled) {
                zoomControls = enabled;
            }

            @Override
            public boolean isZoomControlsEnabled() {
                return zoomControls;
            }
        };
    }

    /** A tap on the map at the point: the click listener hears it. */
    public void click(LatLng point) throws RemoteException {
        if (clickListener != null) {
            clickListener.a(point);
        }
    }

    /** The map has loaded: the loaded callback hears it. */
    public void loaded() throws RemoteException {
        if (loadedCallback != null) {
            loadedCallback.a();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public List<LocalMarker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** A marker kept in memory. */
    public static class LocalMarker implements zzf {
        private final LatLng position;
        private final String title;

        LocalMarker(LatLng position, String title) {
            this.position = position;
            this.title = title;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }
}
