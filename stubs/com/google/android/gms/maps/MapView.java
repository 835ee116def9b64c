package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.internal.LocalMapDelegate;

/**
 * Stand-in for Google Play services (maps): a view that shows a map. Its GoogleMap runs over the
 * in-memory renderer stand-in (LocalMapDelegate), which draws nothing; layout attributes become
 * the view's GoogleMapOptions.
 */
public class MapView extends FrameLayout {
    private final LocalMapDelegate renderer = new LocalMapDelegate();
    private final GoogleMap map = new GoogleMap(renderer);
    private final GoogleMapOptions options;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.options = GoogleMapOptions.a(context, attrs);
    }

    /** The options from the layout, or null when made in code. */
    public GoogleMapOptions getOptions() {
        return options;
    }

    /** Hands the map to the callback; the stand-in's map is ready at once. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    /** The host's lifecycle, forwarded as the real view requires; the stand-in's map has nothing to start or stop. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The renderer behind the map (for taps on the map: LocalMapDelegate.click). */
    public LocalMapDelegate getRenderer() {
        return renderer;
    }
}
