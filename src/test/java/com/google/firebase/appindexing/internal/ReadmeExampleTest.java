package com.google.firebase.appindexing.internal;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.zzc;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {
    @Test
    public void example() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteMediaPlayer player = new RemoteMediaPlayer();   // Cast: a receiver status reaches the player
        player.a(null, RemoteMediaPlayer.a, "{\"type\":\"MEDIA_STATUS\",\"status\":[{\"mediaSessionId\":1,\"items\":[{\"itemId\":5}]}]}");
        UIMediaController ui = new UIMediaController(activity);   // Cast UI: a bound view follows the session
        ui.a(new TextView(activity), true);
        CastContext.a(activity).b().c(new CastSession(new RemoteMediaClient(new zzn(null))));
        MapView mapView = new MapView(activity);   // Maps: GoogleMap over the in-memory renderer
        mapView.getMapAsync(map -> map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(55.75, 37.62), 12f)));
        zzb.Local index = new zzb.Local();   // App Indexing: an update through the in-memory index
        IndexThingsTask update = new IndexThingsTask();
        update.things = new Thing[]{new Thing("app://notes/1", "Note", null)};
        new zzc<Api.ApiOptions.NoOptions>(null, null, null, new zzb(index)) { }.b(update);
        System.out.println("cast queue items: " + player.a().o() + ", UI follows a session: " + ui.f()
                + ", camera: " + mapView.getRenderer().getCameraPosition() + ", field: " + Field.d
                + ", indexed: " + index.index.keySet());
        CastContext.a(activity).b().d();
    }
}
