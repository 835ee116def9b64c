package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.internal.zzn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services (cast framework): controls a session's playback over its
 * media channel and tells its listeners of the channel's updates.
 */
public class RemoteMediaClient {
    private final List<Listener> listeners = new ArrayList<>();
    private final zzn channel;

    public RemoteMediaClient(zzn channel) {
        this.channel = channel;
        channel.a(new zzn.zza() {
            @Override
            public void a() {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.a();
                }
            }

            @Override
            public void b() {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.b();
                }
            }

            @Override
            public void c() {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.c();
                }
            }

            @Override
            public void d() {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.d();
                }
            }
        });
    }

    /** The media channel. */
    public zzn getChannel() {
        return channel;
    }

    /** addListener. */
    public void a(Listener listener) {
        listeners.add(listener);
    }

    /** removeListener. */
    public void b(Listener listener) {
        listeners.remove(listener);
    }

    /** Told of the playback's updates. */
    public interface Listener {
        /** onStatusUpdated. */
        void a();

        /** onMetadataUpdated. */
        void b();

        /** onQueueStatusUpdated. */
        void c();

        /** onPreloadStatusUpdated. */
        void d();

        /** onSendingRemoteMediaRequest. */
        void e();
    }
}
