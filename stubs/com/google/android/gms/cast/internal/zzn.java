package com.google.android.gms.cast.internal;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play services (cast): the media channel (namespace g). Each command becomes
 * a JSON message of the Cast media protocol, with a new request id from the sender; the message
 * is kept in sent once the sender took it, and the request waits for its answer. Incoming messages
 * (b) answer the request with the same id: a MEDIA_STATUS answers with status 0 and updates the
 * media status and the listener, any other type with status 2100. A send that failed later (a)
 * answers its request with the failure's status code. Commands on the current media session
 * throw zzb while no media status has arrived.
 */
public class zzn {
    public static final String g = "urn:x-cast:com.google.cast.media";

    /** Messages sent, in order. */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private final Map<Long, zzp> waiting = new LinkedHashMap<>();
    private zza listener;
    private zzo sender;
    private MediaStatus status;

    public zzn(String tag) {
    }

    public void a(zza listener) {
        this.listener = listener;
    }

    public void a(zzo sender) {
        this.sender = sender;
    }

    /** The last media status, or null before the first one (getMediaStatus). */
    public MediaStatus f() {
        return status;
    }

    /** An incoming message from the receiver. */
    public void b(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        String type = json.optString("type");
        long requestId = json.optLong("requestId", -1L);
        if ("MEDIA_STATUS".equals(type)) {
            JSONArray list = json.optJSONArray("status");
            if (list != null && list.length() > 0) {
                JSONObject first = list.optJSONObject(0);
                List<MediaQueueItem> items = new ArrayList<>();
                JSONArray queue = first.optJSONArray("items");
                for (int i = 0; queue != null && i < queue.length(); i++) {
                    items.add(new MediaQueueItem(queue.optJSONObject(i).optInt("itemId"), null));
                }
                status = new MediaStatus(first.optLong("mediaSessionId"), first.optString("playerState"), items);
                if (listener != null) {
                    listener.a();
                    if (first.has("media")) {
                        listener.b();
                    }
                    if (queue != null) {
                        listener.c();
                    }
                }
            }
            answer(requestId, 0, json);
        } else {
            answer(requestId, 2100, json);
        }
    }

    /** A send that failed after the sender took it. */
    public void a(long requestId, int statusCode) {
        answer(requestId, statusCode, null);
    }

    private void answer(long requestId, int statusCode, Object data) {
        zzp request;
        synchronized (waiting) {
            if (!waiting.containsKey(requestId)) {
                return;
            }
            request = waiting.remove(requestId);
        }
        if (request != null) {
            request.a(requestId, statusCode, data);
        }
    }

    private JSONObject command(String type, boolean onSession) throws zzb {
        if (onSession && status == null) {
            throw new zzb();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            if (onSession) {
                json.put("mediaSessionId", status.getMediaSessionId());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private JSONObject command(String type) {
        try {
            return command(type, false);
        } catch (zzb e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(zzp request, JSONObject json) throws IOException {
        long requestId = sender.a();
        try {
            json.put("requestId", requestId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String message = json.toString();
        synchronized (waiting) {
            waiting.put(requestId, request);
        }
        try {
            sender.a(g, message, requestId, null);
        } catch (IOException e) {
            synchronized (waiting) {
                waiting.remove(requestId);
            }
            throw e;
        }
        sent.add(message);
    }

    private static void put(JSONObject json, String name, Object value) {
        try {
            json.putOpt(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONArray ids(long[] ids) {
        JSONArray array = new JSONArray();
        for (long id : ids) {
            array.put(id);
        }
        return array;
    }

    private static JSONArray ids(int[] ids) {
        JSONArray array = new JSONArray();
        for (int id : ids) {
            array.put(id);
        }
        return array;
    }

    private static JSONObject media(MediaInfo media) {
        JSONObject json = new JSONObject();
        if (media != null) {
            put(json, "contentId", media.getContentId());
            put(json, "contentType", media.getContentType());
        }
        return json;
    }

    private static JSONArray items(MediaQueueItem[] items) {
        JSONArray array = new JSONArray();
        for (MediaQueueItem item : items) {
            JSONObject json = new JSONObject();
            if (item.c() != 0) {
                put(json, "itemId", item.c());
            }
            put(json, "media", media(item.getMedia()));
            array.put(json);
        }
        return array;
    }

    /** LOAD: plays the media. */
    public void a(zzp request, MediaInfo media, boolean autoplay, long currentTime, long[] activeTrackIds,
            JSONObject customData) throws IOException {
        JSONObject json = command("LOAD");
        put(json, "media", media(media));
        put(json, "autoplay", autoplay);
        put(json, "currentTime", currentTime / 1000.0);
        if (activeTrackIds != null) {
            put(json, "activeTrackIds", ids(activeTrackIds));
        }
        put(json, "customData", customData);
        send(request, json);
    }

    /** PAUSE. */
    public void a(zzp request, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("PAUSE", true);
        put(json, "customData", customData);
        send(request, json);
    }

    /** STOP. */
    public void b(zzp request, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("STOP", true);
        put(json, "customData", customData);
        send(request, json);
    }

    /** PLAY. */
    public void c(zzp request, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("PLAY", true);
        put(json, "customData", customData);
        send(request, json);
    }

    /** SEEK to the position (ms); resumeState 1 plays, 2 pauses, 0 keeps the state. */
    public void a(zzp request, long position, int resumeState, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("SEEK", true);
        put(json, "currentTime", position / 1000.0);
        if (resumeState == 1) {
            put(json, "resumeState", "PLAYBACK_START");
        } else if (resumeState == 2) {
            put(json, "resumeState", "PLAYBACK_PAUSE");
        }
        put(json, "customData", customData);
        send(request, json);
    }

    /** SET_VOLUME to a level; IllegalArgumentException for a level that is not a finite number. */
    public void a(zzp request, double level, JSONObject customData) throws IOException, zzb {
        if (Double.isInfinite(level) || Double.isNaN(level)) {
            throw new IllegalArgumentException("Volume cannot be " + level);
        }
        JSONObject json = command("SET_VOLUME", true);
        JSONObject volume = new JSONObject();
        put(volume, "level", level);
        put(json, "volume", volume);
        put(json, "customData", customData);
        send(request, json);
    }

    /** SET_VOLUME muted or not. */
    public void a(zzp request, boolean muted, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("SET_VOLUME", true);
        JSONObject volume = new JSONObject();
        put(volume, "muted", muted);
        put(json, "volume", volume);
        put(json, "customData", customData);
        send(request, json);
    }

    /** GET_STATUS. */
    public void a(zzp request) throws IOException {
        send(request, command("GET_STATUS"));
    }

    /** EDIT_TRACKS_INFO: the active tracks. */
    public void a(zzp request, long[] activeTrackIds) throws IOException, zzb {
        JSONObject json = command("EDIT_TRACKS_INFO", true);
        put(json, "activeTrackIds", ids(activeTrackIds));
        send(request, json);
    }

    /** EDIT_TRACKS_INFO: the text track style. */
    public void a(zzp request, TextTrackStyle style) throws IOException, zzb {
        JSONObject json = command("EDIT_TRACKS_INFO", true);
        JSONObject textStyle = new JSONObject();
        put(textStyle, "fontScale", style.fontScale);
        put(json, "textTrackStyle", textStyle);
        send(request, json);
    }

    /** QUEUE_LOAD: a new queue, starting at startIndex. */
    public void a(zzp request, MediaQueueItem[] items, int startIndex, int repeatMode, long currentTime,
            JSONObject customData) throws IOException {
        JSONObject json = command("QUEUE_LOAD");
        put(json, "items", items(items));
        put(json, "startIndex", startIndex);
        put(json, "repeatMode", repeatMode);
        if (currentTime != -1L) {
            put(json, "currentTime", currentTime / 1000.0);
        }
        put(json, "customData", customData);
        send(request, json);
    }

    /** QUEUE_INSERT: items before the item insertBefore (0: at the end). */
    public void a(zzp request, MediaQueueItem[] items, int insertBefore, int currentItemIndex, int currentItemId,
            long currentTime, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("QUEUE_INSERT", true);
        put(json, "items", items(items));
        if (insertBefore != 0) {
            put(json, "insertBefore", insertBefore);
        }
        if (currentItemIndex != -1) {
            put(json, "currentItemIndex", currentItemIndex);
        }
        if (currentItemId != -1) {
            put(json, "currentItemId", currentItemId);
        }
        if (currentTime != -1L) {
            put(json, "currentTime", currentTime / 1000.0);
        }
        put(json, "customData", customData);
        send(request, json);
    }

    /** QUEUE_UPDATE: jumps, changes the current item or items, or the repeat mode. */
    public void a(zzp request, int currentItemId, long currentTime, MediaQueueItem[] items, int jump,
            Integer repeatMode, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("QUEUE_UPDATE", true);
        if (currentItemId != 0) {
            put(json, "currentItemId", currentItemId);
        }
        if (currentTime != -1L) {
            put(json, "currentTime", currentTime / 1000.0);
        }
        if (items != null) {
            put(json, "items", items(items));
        }
        if (jump != 0) {
            put(json, "jump", jump);
        }
        put(json, "repeatMode", repeatMode);
        put(json, "customData", customData);
        send(request, json);
    }

    /** QUEUE_REMOVE: the items with these ids. */
    public void a(zzp request, int[] itemIds, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("QUEUE_REMOVE", true);
        put(json, "itemIds", ids(itemIds));
        put(json, "customData", customData);
        send(request, json);
    }

    /** QUEUE_REORDER: the items with these ids, before the item insertBefore (0: at the end). */
    public void a(zzp request, int[] itemIds, int insertBefore, JSONObject customData) throws IOException, zzb {
        JSONObject json = command("QUEUE_REORDER", true);
        put(json, "itemIds", ids(itemIds));
        if (insertBefore != 0) {
            put(json, "insertBefore", insertBefore);
        }
        put(json, "customData", customData);
        send(request, json);
    }

    /** Told of the channel's updates. */
    public interface zza {
        /** The media status changed. */
        void a();

        /** The media's metadata changed. */
        void b();

        /** The queue changed. */
        void c();

        /** The preload status changed. */
        void d();
    }

    /** There is no current media session for the command. */
    public static class zzb extends Exception {
        public zzb() {
            super("No current media session");
        }
    }
}
