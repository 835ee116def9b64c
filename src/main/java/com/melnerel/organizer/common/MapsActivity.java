package com.melnerel.organizer.common;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melnerel.organizer.common.oper.CallbackHolder;

import java.util.List;
import java.util.Locale;

/**
 * Map picker for an event's place. It opens on the "latitude"/"longitude" extras when given; a
 * tap on the map picks a point and marks it; OK answers the handler in CallbackHolder with its
 * result code and a Bundle of "latitude", "longitude" and "address", then closes.
 */
public class MapsActivity extends Activity implements OnMapReadyCallback {

    private MapView mapView;
    private GoogleMap map;
    private LatLng picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult();
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);

        double latitude = getIntent().getDoubleExtra("latitude", 0.0);
        double longitude = getIntent().getDoubleExtra("longitude", 0.0);
        if (latitude != 0.0 || longitude != 0.0) {
            picked = new LatLng(latitude, longitude);
        }
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (picked != null) {
            map.a(new MarkerOptions().position(picked));
        }
        map.a(new GoogleMap.OnMapClickListener() {
            @Override
            public void a(LatLng point) {
                picked = point;
                map.a(new MarkerOptions().position(point));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public MapView getMapView() {
        return mapView;
    }

    /** The street address of the point, or its coordinates when no geocoder knows it. */
    private String describe(LatLng point) {
        try {
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(point.latitude, point.longitude, 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception ignored) {
            // no geocoder service: the coordinates stand for the address
        }
        return String.format(Locale.US, "%.5f, %.5f", point.latitude, point.longitude);
    }

    private void sendResult() {
        Handler handler = CallbackHolder.getHandler();
        if (handler == null) return;
        Message message = handler.obtainMessage(CallbackHolder.getResultCode());
        Bundle data = new Bundle();
        if (picked != null) {
            data.putDouble("latitude", picked.latitude);
            data.putDouble("longitude", picked.longitude);
            data.putString("address", describe(picked));
        }
        message.setData(data);
        handler.sendMessage(message);
    }
}
