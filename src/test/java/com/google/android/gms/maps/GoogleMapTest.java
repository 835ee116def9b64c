/*
 * Tests GoogleMap built directly over a LocalMapDelegate, reading the renderer's camera, markers
 * and click dispatch back to check each map call. The second test gives the map a dynamic proxy
 * that throws RemoteException from every method, and expects that checked exception to come back
 * wrapped in RuntimeRemoteException. The third builds GoogleMapOptions from XML-style attributes,
 * then checks that the values survive a round trip through writeToParcel and
 * CREATOR.createFromParcel.
 */
package com.google.android.gms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.AttributeSet;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.LocalMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GoogleMap over the in-memory renderer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapTest {
    /**
     * Shared by map and the assertions: the first test reads state back from here, not through
     * GoogleMap.
     */
    private final LocalMapDelegate renderer = new LocalMapDelegate();
    private final GoogleMap map = new GoogleMap(renderer);

    @Test
    public void movesCameraAddsMarkerAndWrapsClickListener() throws Exception {
        LatLng moscow = new LatLng(55.75, 37.62);
        // The test expects the target and zoom of this update to reach the renderer unchanged.
        map.a(CameraUpdateFactory.newLatLngZoom(moscow, 12f));
        assertEquals(moscow, renderer.getCameraPosition().target);
        assertEquals(12f, renderer.getCameraPosition().zoom, 0f);

        Marker marker = map.a(new MarkerOptions().position(moscow).title("Meeting"));
        assertNotNull(marker);
        assertEquals(moscow, renderer.getMarkers().get(0).getPosition());

        List<LatLng> clicks = new ArrayList<>();
        // GoogleMap has several a overloads, and the cast selects the click-listener one as the
        // method reference's target; clicks::add then records each tapped LatLng.
        map.a((GoogleMap.OnMapClickListener) clicks::add);
        LatLng tap = new LatLng(55.0, 37.0);
        renderer.click(tap);
        assertEquals(List.of(tap), clicks);
        // A null listener unregisters: later taps reach nobody.
        map.a((GoogleMap.OnMapClickListener) null);
        renderer.click(tap);
        // Still one, because the tap made after unregistering added nothing.
        assertEquals(1, clicks.size());

        // After this call the test expects the renderer to hold no markers.
        map.a();
        assertTrue(renderer.getMarkers().isEmpty());
    }

    @Test
    public void rendererFailureIsRethrownUnchecked() {
        // The handler throws for every interface method, so whichever delegate method a(true)
        // reaches fails.
        IGoogleMapDelegate gone = (IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    throw new RemoteException("renderer gone");
                });
        try {
            new GoogleMap(gone).a(true);
            // Reached only if no exception escaped, which fails the test.
            fail();
        } catch (RuntimeRemoteException expected) {
            assertTrue(expected.getCause() instanceof RemoteException);
        }
    }

    @Test
    public void optionsTakeOnlyTheAttributesGivenAndSurviveAParcel() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.gms.R.attr.mapType, "satellite")
                .addAttribute(com.google.android.gms.R.attr.liteMode, "true")
                .build();
        GoogleMapOptions options = GoogleMapOptions.a(RuntimeEnvironment.getApplication(), attrs);
        // Values not given in attrs are expected to keep their unset forms, -1 and null, next to
        // the two given ones.
        assertEquals(2, options.m());
        assertEquals(1, options.j());
        assertEquals(-1, options.b());
        assertNull(options.o());

        Parcel parcel = Parcel.obtain();
        // The 3.5f passed before writing is expected back from o() on the read copy, while the
        // other three values keep their pre-parcel readings.
        options.a(3.5f).writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written; without this the
        // read would begin at the end of the data.
        parcel.setDataPosition(0);
        GoogleMapOptions read = GoogleMapOptions.CREATOR.createFromParcel(parcel);
        // Recycled only after the read, because the parcel returns to a shared pool.
        parcel.recycle();
        assertEquals(2, read.m());
        assertEquals(1, read.j());
        assertEquals(-1, read.b());
        assertEquals(3.5f, read.o(), 0f);
    }
}
