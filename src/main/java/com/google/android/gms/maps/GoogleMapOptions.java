/*
 * Holds the settings for a new map: nullable Boolean flags, a map type defaulting to -1, and an
 * optional camera position, zoom limits and target bounds. Values arrive through chainable
 * setters, through a(Context, AttributeSet) reading layout attributes, or through the
 * package-private byte constructor. That constructor and the package-private byte getters convert
 * each flag through internal zza.a. Parceling in both directions goes through this package's zza
 * class.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.google.android.gms.R;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptions extends AbstractSafeParcelable implements ReflectedParcelable {

    /**
     * CREATOR is an instance of this package's zza, the same class whose static a writeToParcel
     * calls, so reading and writing share one class.
     */
    public static final Parcelable.Creator<GoogleMapOptions> CREATOR
            = new zza();

    // Version code
    private final int a;
    // zOrderOnTop
    private Boolean b;
    // useViewLifecycle
    private Boolean c;
    // Camera position
    private CameraPosition e;
    // uiZoomControls
    private Boolean f;
    // uiCompass
    private Boolean g;
    // uiScrollGestures
    private Boolean h;
    // uiZoomGestures
    private Boolean i;
    // uiTiltGestures
    private Boolean j;
    // uiRotateGestures
    private Boolean k;
    // liteMode
    private Boolean l;
    // uiMapToolbar
    private Boolean m;
    // ambientEnabled
    private Boolean n;
    // Map type
    private int d = -1;
    // Minimum zoom preference
    private Float o = null;
    // Maximum zoom preference
    private Float p = null;
    // Bounds for the camera target
    private LatLngBounds q = null;

    /**
     * Fixes the version code at 1 and leaves the rest at its defaults: every flag null, map type
     * -1, and zoom limits and bounds null, each meaning unset until a setter runs.
     */
    public GoogleMapOptions() {
        a = 1;
    }

    /**
     * Takes each flag as a byte and turns it into a Boolean with internal zza.a; the camera, zoom
     * and bounds values are stored as given, null included.
     */
    GoogleMapOptions(int versionCode, byte zOrderOnTop, byte useViewLifecycle, int mapType,
                CameraPosition camera, byte uiZoomControls, byte uiCompass,
                byte uiScrollGestures, byte uiZoomGestures, byte uiTiltGestures, byte uiRotateGestures,
                byte liteMode, byte uiMapToolbar, byte ambientEnabled,Float minZoomPreference, Float maxZoomPreference,
                LatLngBounds latLngBoundsForCameraTarget) {
        this.a = versionCode;
        this.b = com.google.android.gms.maps.internal.zza.a(zOrderOnTop);
        this.c = com.google.android.gms.maps.internal.zza.a(useViewLifecycle);
        this.d = mapType;
        this.e = camera;
        this.f = com.google.android.gms.maps.internal.zza.a(uiZoomControls);
        this.g = com.google.android.gms.maps.internal.zza.a(uiCompass);
        this.h = com.google.android.gms.maps.internal.zza.a(uiScrollGestures);
        this.i = com.google.android.gms.maps.internal.zza.a(uiZoomGestures);
        this.j = com.google.android.gms.maps.internal.zza.a(uiTiltGestures);
        this.k = com.google.android.gms.maps.internal.zza.a(uiRotateGestures);
        this.l = com.google.android.gms.maps.internal.zza.a(liteMode);
        this.m = com.google.android.gms.maps.internal.zza.a(uiMapToolbar);
        this.n = com.google.android.gms.maps.internal.zza.a(ambientEnabled);
        this.o = minZoomPreference;
        this.p = maxZoomPreference;
        this.q = latLngBoundsForCameraTarget;
    }

    /**
     * Returns null when attrs is null, before touching context. Otherwise each attribute is
     * applied only if hasValue finds it, so absent attributes leave their field null or -1, and
     * the fallbacks given to getBoolean, getInt and getFloat are never used. Example: a layout
     * setting only uiCompass to false yields g false, with every other flag still null.
     */
    public static GoogleMapOptions a(Context context,
            AttributeSet attrs) {

        if (attrs == null) {
            return null;
        }

        Resources resources = context.getResources();
        // Inside this static method, a names the TypedArray, not the version field.
        TypedArray a = resources.obtainAttributes(attrs, R.styleable.MapAttrs);
        GoogleMapOptions options = new GoogleMapOptions();

        if (a.hasValue(R.styleable.MapAttrs_mapType)) {
            // getInt returns int, so this resolves to a(int) and sets the map type. The a and b
            // overloads are picked purely by argument type, so changing a getter call here changes
            // which field is written.
            options.a(a.getInt(R.styleable.MapAttrs_mapType, -1));
        }
        if (a.hasValue(R.styleable.MapAttrs_zOrderOnTop)) {
            options.a(
                    a.getBoolean(R.styleable.MapAttrs_zOrderOnTop, false));
        }
        if (a.hasValue(R.styleable.MapAttrs_useViewLifecycle)) {
            options.b(
                    a.getBoolean(R.styleable.MapAttrs_useViewLifecycle, false));
        }
        if (a.hasValue(R.styleable.MapAttrs_uiCompass)) {
            options.d(
                    a.getBoolean(R.styleable.MapAttrs_uiCompass, true));
        }
        if (a.hasValue(R.styleable.MapAttrs_uiRotateGestures)) {
            options.h(
                    a.getBoolean(R.styleable.MapAttrs_uiRotateGestures, true));
        }
        if (a.hasValue(R.styleable.MapAttrs_uiScrollGestures)) {
            options.e(
                    a.getBoolean(R.styleable.MapAttrs_uiScrollGestures, true));
        }
        if (a.hasValue(R.styleable.MapAttrs_uiTiltGestures)) {
            options.g(
                    a.getBoolean(R.styleable.MapAttrs_uiTiltGestures, true));
        }
        if (a.hasValue(R.styleable.MapAttrs_uiZoomGestures)) {
            options.f(
                    a.getBoolean(R.styleable.MapAttrs_uiZoomGestures, true));
        }
        if (a.hasValue(R.styleable.MapAttrs_uiZoomControls)) {
            options.c(
                    a.getBoolean(R.styleable.MapAttrs_uiZoomControls, true));
        }
        if(a.hasValue(R.styleable.MapAttrs_liteMode)) {
            options.i(
                    a.getBoolean(R.styleable.MapAttrs_liteMode, false));
        }
        if (a.hasValue(R.styleable.MapAttrs_uiMapToolbar)) {
            options.j(
                    a.getBoolean(R.styleable.MapAttrs_uiMapToolbar, true));
        }
        if (a.hasValue(R.styleable.MapAttrs_ambientEnabled)) {
            options.k(
                    a.getBoolean(R.styleable.MapAttrs_ambientEnabled, false));
        }
        if(a.hasValue(R.styleable.MapAttrs_cameraMinZoomPreference)) {
            // getFloat makes this resolve to a(float), the minimum zoom, not a(int) or a(boolean).
            options.a(
                    a.getFloat(R.styleable.MapAttrs_cameraMinZoomPreference, Float.NEGATIVE_INFINITY));
        }
        if(a.hasValue(R.styleable.MapAttrs_cameraMaxZoomPreference)) {
            options.b(
                    a.getFloat(R.styleable.MapAttrs_cameraMaxZoomPreference, Float.POSITIVE_INFINITY));
        }
        // Bounds and camera position are stored unconditionally from their own parsers, unlike the
        // hasValue-guarded attributes above.
        options.a(LatLngBounds.a(context, attrs));
        options.a(CameraPosition.a(context, attrs));

        // Releases the TypedArray after its last read, as Android requires; it must not be read
        // after this line.
        a.recycle();
        return options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        zza.a(this, dest, flags);
    }

    /**
     * Returns the version code given to the constructor, 1 for the public one.
     */
    int a() {
        return a;
    }

    /**
     * Sets the minimum zoom, autoboxed into o; b(float) sets the maximum in p.
     */
    public GoogleMapOptions a(float value) {
        this.o = value;
        return this;
    }

    public GoogleMapOptions a(int mapType) {
        this.d = mapType;
        return this;
    }

    public GoogleMapOptions a(CameraPosition camera) {
        this.e = camera;
        return this;
    }

    public GoogleMapOptions a(LatLngBounds bounds) {
        this.q = bounds;
        return this;
    }

    public GoogleMapOptions a(boolean zOrderOnTop) {
        this.b = zOrderOnTop;
        return this;
    }

    /**
     * Each byte getter reads the flag written by the boolean setter one letter earlier. b() reads
     * what a(boolean) sets, c() what b(boolean) sets, and d() reads f, set by c(boolean),
     * continuing through l(), which reads what k(boolean) sets.
     */
    byte b() {
        return com.google.android.gms.maps.internal.zza.a(b);
    }

    public GoogleMapOptions b(float value) {
        this.p = value;
        return this;
    }

    public GoogleMapOptions b(boolean useViewLifecycle) {
        this.c = useViewLifecycle;
        return this;
    }

    byte c() {
        return com.google.android.gms.maps.internal.zza.a(c);
    }

    public GoogleMapOptions c(boolean uiZoomControls) {
        this.f = uiZoomControls;
        return this;
    }

    byte d() {
        return com.google.android.gms.maps.internal.zza.a(f);
    }

    public GoogleMapOptions d(boolean uiCompass) {
        this.g = uiCompass;
        return this;
    }

    byte e() {
        return com.google.android.gms.maps.internal.zza.a(g);
    }

    public GoogleMapOptions e(boolean uiScrollGestures) {
        this.h = uiScrollGestures;
        return this;
    }

    byte f() {
        return com.google.android.gms.maps.internal.zza.a(h);
    }

    public GoogleMapOptions f(boolean uiZoomGestures) {
        this.i = uiZoomGestures;
        return this;
    }

    byte g() {
        return com.google.android.gms.maps.internal.zza.a(i);
    }

    public GoogleMapOptions g(boolean uiTiltGestures) {
        this.j = uiTiltGestures;
        return this;
    }

    byte h() {
        return com.google.android.gms.maps.internal.zza.a(j);
    }

    public GoogleMapOptions h(boolean uiRotateGestures) {
        this.k = uiRotateGestures;
        return this;
    }

    byte i() {
        return com.google.android.gms.maps.internal.zza.a(k);
    }

    public GoogleMapOptions i(boolean liteMode) {
        this.l = liteMode;
        return this;
    }

    byte j() {
        return com.google.android.gms.maps.internal.zza.a(l);
    }

    public GoogleMapOptions j(boolean uiMapToolbar) {
        this.m = uiMapToolbar;
        return this;
    }

    byte k() {
        return com.google.android.gms.maps.internal.zza.a(m);
    }

    public GoogleMapOptions k(boolean ambientEnabled) {
        this.n = ambientEnabled;
        return this;
    }

    byte l() {
        return com.google.android.gms.maps.internal.zza.a(n);
    }

    /**
     * Returns -1 when no map type was ever set.
     */
    public int m() {
        return d;
    }

    public CameraPosition n() {
        return e;
    }

    /**
     * Returns the minimum zoom, null until a(float) or the cameraMinZoomPreference attribute sets
     * it.
     */
    public Float o() {
        return o;
    }

    /**
     * Returns the maximum zoom, null until b(float) or the cameraMaxZoomPreference attribute sets
     * it.
     */
    public Float p() {
        return p;
    }

    /**
     * Returns the value last given to a(LatLngBounds), including the one stored by the attribute
     * path.
     */
    public LatLngBounds q() {
        return q;
    }

}
