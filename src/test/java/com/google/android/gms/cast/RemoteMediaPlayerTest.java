package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.internal.zze;
import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RemoteMediaPlayer's requests (the $N classes, with the fields their outer calls fill in) go out
 * on the media channel stand-in; the receiver's answers come back through the player.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteMediaPlayerTest {
    private final zzn channel = new zzn(null);
    private final RemoteMediaPlayer player = new RemoteMediaPlayer(channel);

    private GoogleApiClient client(boolean connected) {
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).b();
        if (connected) {
            client.connect();
        }
        return client;
    }

    /** What the request's lost outer call did: hands the request its completion callback. */
    private static void answerTo(RemoteMediaPlayer.zzb request) {
        RemoteMediaPlayer$zzb$1 callback = new RemoteMediaPlayer$zzb$1();
        callback.val$a = request;
        request.h = callback;
    }

    private List<String> sentTypes() throws Exception {
        List<String> types = new ArrayList<>();
        for (String message : channel.sent) {
            types.add(new JSONObject(message).getString("type"));
        }
        return types;
    }

    @Test
    public void loadPlaySeekAndQueueMoveReachTheMediaChannel() throws Exception {
        GoogleApiClient client = client(true);
        RemoteMediaPlayer$12 load = new RemoteMediaPlayer$12();
        load.val$g = player;
        load.val$a = client;
        load.val$b = new MediaInfo("http://example.com/a.mp4", "video/mp4");
        load.val$c = true;
        answerTo(load);
        load.e(new zze());
        // The receiver answers the load (request 1) with the new status and its queue.
        player.a(null, RemoteMediaPlayer.a, "{\"type\":\"MEDIA_STATUS\",\"requestId\":1,\"status\":[{\"mediaSessionId\":7,"
                + "\"playerState\":\"PLAYING\",\"items\":[{\"itemId\":10},{\"itemId\":11},{\"itemId\":12}]}]}");
        assertEquals(0, load.await().getStatus().g());
        assertEquals(3, player.a().o());

        RemoteMediaPlayer$19 play = new RemoteMediaPlayer$19();
        play.val$c = player;
        play.val$a = client;
        play.e(new zze());
        RemoteMediaPlayer$20 seek = new RemoteMediaPlayer$20();
        seek.val$e = player;
        seek.val$a = client;
        seek.val$b = 30000L;
        seek.e(new zze());
        // Moving item 12 to index 0 puts it before the item now at index 0 (id 10).
        RemoteMediaPlayer$16 move = new RemoteMediaPlayer$16();
        move.val$e = player;
        move.val$c = client;
        move.val$a = 12;
        move.val$b = 0;
        move.e(new zze());

        assertEquals(List.of("LOAD", "PLAY", "SEEK", "QUEUE_REORDER"), sentTypes());
        JSONObject reorder = new JSONObject(channel.sent.get(3));
        assertEquals(7, reorder.getLong("mediaSessionId"));
        assertEquals(12, reorder.getJSONArray("itemIds").getInt(0));
        assertEquals(10, reorder.getInt("insertBefore"));
        assertEquals(30.0, new JSONObject(channel.sent.get(2)).getDouble("currentTime"), 0.0);
    }

    @Test
    public void failedSendAnswersStatus2100() throws Exception {
        // No client to send through: the request ends at once with 2100 and nothing goes out.
        RemoteMediaPlayer$23 status = new RemoteMediaPlayer$23();
        status.val$b = player;
        status.e(new zze());
        assertEquals(2100, status.await().getStatus().g());
        assertTrue(channel.sent.isEmpty());

        // A client that is not connected: the send fails later and its request is answered with
        // the failure's code.
        RemoteMediaPlayer$12 load = new RemoteMediaPlayer$12();
        load.val$g = player;
        load.val$a = client(false);
        load.val$b = new MediaInfo("http://example.com/a.mp4", "video/mp4");
        answerTo(load);
        load.e(new zze());
        assertEquals(2100, load.await().getStatus().g());

        // A queue command before any media session also ends with 2100.
        RemoteMediaPlayer$8 remove = new RemoteMediaPlayer$8();
        remove.val$d = player;
        remove.val$a = client(true);
        remove.val$b = new int[]{10};
        remove.e(new zze());
        assertEquals(2100, remove.await().getStatus().g());
    }
}
