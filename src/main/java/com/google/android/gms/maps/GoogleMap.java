/*
 * Wraps an IGoogleMapDelegate and forwards map operations to it: adding markers, camera updates,
 * click and load listeners, a boolean flag, the current location and UI settings. Each delegate
 * call sits in a try block that rethrows RemoteException as RuntimeRemoteException. Because no
 * method declares throws, that exception must be unchecked, so callers handle no checked failure.
 * Results from the delegate are wrapped in model classes such as Marker. Listeners going in are
 * adapted to delegate callback types, here with lambdas and in the GoogleMap$N classes. The only
 * mutable state is the cached UiSettings.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzq;
import com.google.android.gms.maps.internal.zzr;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.IndoorBuilding;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.internal.zzf;

public final class GoogleMap {
    // Remote map delegate that all calls are forwarded to
    private final IGoogleMapDelegate a;
    // Lazily created UI settings wrapper
    private UiSettings b;

    // Forwards the delegate's finish and cancel events to a CancelableCallback
    private static final class zza extends com.google.android.gms.maps.internal.zzb.zza {
        /**
         * Must be non-null before a() or b() runs, since both dereference it without a check.
         */
        private CancelableCallback a;
        
        @Override
        public void a() {
            a.a();
        }
        
        @Override
        public void b() {
            a.b();
        }
    }
    
    public interface CancelableCallback {
        void a();
        
        void b();
    }
    
    /**
     * GoogleMap$7 calls both methods with a new Marker each time and hands the returned View back
     * to the delegate.
     */
    public interface InfoWindowAdapter {
        View a(Marker marker);
        
        View b(Marker marker);
    }
    
    @Deprecated
    public interface OnCameraChangeListener {
        void a(CameraPosition position);
    }
    
    public interface OnCameraIdleListener {
        void a();
    }
    
    public interface OnCameraMoveCanceledListener {
        void a();
    }
    
    public interface OnCameraMoveListener {
        void a();
    }
    
    public interface OnCameraMoveStartedListener {
        void a(int reason);
    }
    
    public interface OnCircleClickListener {
        void a(Circle circle);
    }
    
    public interface OnGroundOverlayClickListener {
        void a(GroundOverlay groundOverlay);
    }
    
    /**
     * GoogleMap$1 drives both overloads: the no-argument a() passes through, and a(IndoorBuilding)
     * receives a freshly wrapped building.
     */
    public interface OnIndoorStateChangeListener {
        void a();
        
        void a(IndoorBuilding building);
    }
    
    public interface OnInfoWindowClickListener {
        void a(Marker marker);
    }
    
    public interface OnInfoWindowCloseListener {
        void a(Marker marker);
    }
    
    public interface OnInfoWindowLongClickListener {
        void a(Marker marker);
    }
    
    /**
     * Stores whatever common zzaa.a returns for the delegate; that final reference is the target
     * of every later call on this map.
     */
    protected GoogleMap(IGoogleMapDelegate delegate) {
        a = zzaa.a(delegate);
    }
    
    /**
     * Returns a new Marker around the delegate's result, or null when the delegate returns null,
     * so callers must null-check the result.
     */
    public final Marker a(MarkerOptions options) {
        try {
            zzf delegate = a.a(options);
            if (delegate != null) {
                return new Marker(delegate);
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        return null;
    }
    
    public final void a() {
        try {
            a.e();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
    /**
     * Passes update.a() to the delegate's a; a null update throws NullPointerException before the
     * delegate is reached.
     */
    public final void a(CameraUpdate update) {
        try {
            a.a(update.a());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
    /**
     * Identical to a(CameraUpdate) except that it routes update.a() to the delegate's b instead of
     * a.
     */
    public final void b(CameraUpdate update) {
        try {
            a.b(update.a());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
    public interface OnMapClickListener {
        void a(LatLng point);
    }
    
    /**
     * A null listener is sent as a null zzq rather than wrapped. Otherwise the delegate would get
     * a lambda that dereferences null on the first click. A non-null listener gets a new lambda
     * that forwards each LatLng to listener.a.
     */
    public final void a(final OnMapClickListener listener) {
        try {
            if (listener == null) {
                a.a((zzq) null);
            } else {
                a.a((zzq) point -> listener.a(point));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
    /**
     * Uses the same null handling as the click listener: null goes through as a null zzr,
     * otherwise a no-argument lambda calls callback.a().
     */
    public void a(final OnMapLoadedCallback callback) {
        try {
            if (callback == null) {
                a.a((zzr) null);
            } else {
                a.a((zzr) () -> callback.a());
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
    public interface OnMapLoadedCallback {
        void a();
    }
    
    public interface SnapshotReadyCallback {
        void a(Bitmap snapshot);
    }
    
    public final void a(boolean enabled) {
        try {
            a.c(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
    public interface OnMapLongClickListener {
        void a(LatLng point);
    }
    
    public interface OnMarkerClickListener {
        boolean a(Marker marker);
    }
    
    public interface OnMarkerDragListener {
        void a(Marker marker);
        
        void b(Marker marker);
        
        void c(Marker marker);
    }
    
    @Deprecated
    public interface OnMyLocationChangeListener {
        void a(Location location);
    }
    
    public interface OnMyLocationButtonClickListener {
        boolean a();
    }
    
    public interface OnPoiClickListener {
        void a(PointOfInterest poi);
    }
    
    public interface OnPolygonClickListener {
        void a(Polygon polygon);
    }
    
    public interface OnPolylineClickListener {
        void a(Polyline polyline);
    }
    
    /**
     * Returns the delegate's j() result directly, without wrapping or caching.
     */
    @Deprecated
    public final Location b() {
        try {
            return a.j();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
    /**
     * Creates UiSettings from the delegate's k() on the first call and caches it in b, so later
     * calls return the same instance without touching the delegate. If k() throws, b stays null
     * and the next call tries again.
     */
    public final UiSettings c() {
        try {
            if (b == null) {
                b = new UiSettings(a.k());
            }
            return b;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
}
