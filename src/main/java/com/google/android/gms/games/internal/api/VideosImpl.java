/*
 * Holds the eight abstract call bases extended by those numbered VideosImpl subclasses that are
 * not plain Games.StatusImpl calls. Each base extends Games.BaseGamesApiMethodImpl and declares
 * a(Status), which wraps the given Status in an anonymous result of one Videos result type whose
 * getStatus returns it unchanged. Each base also overrides b(Status) to delegate to that a.
 * Subclasses add the other a, which takes a GamesClientImpl and forwards the call object,
 * sometimes with one held value, to a client method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.video.Videos;

public final class VideosImpl implements Videos {

    /**
     * Base for VideosImpl$5: a turns a Status into a CaptureAvailableResult that carries nothing
     * but that Status.
     */
    abstract static class CaptureAvailableImpl extends Games.BaseGamesApiMethodImpl {
        public CaptureAvailableResult a(final Status status) {
            // status is final so this anonymous result can capture it, and getStatus hands back
            // the very object passed to a.
            return new CaptureAvailableResult() { // from class: com.google.android.gms.games.internal.api.VideosImpl.CaptureAvailableImpl.1
                @Override // com.google.android.gms.common.api.Result
                public Status getStatus() {
                    return status;
                }
            };
        }

        /**
         * Widening a's typed result to Result lets a(Status) declare its specific return type
         * while still filling the base class's b.
         */
        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    /**
     * Base for $1, with the same shape, producing a CaptureCapabilitiesResult.
     */
    static abstract class CaptureCapabilitiesImpl extends Games.BaseGamesApiMethodImpl {
        public CaptureCapabilitiesResult a(final Status status) {
            return new CaptureCapabilitiesResult() { // from class: com.google.android.gms.games.internal.api.VideosImpl.CaptureCapabilitiesImpl.1
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    /**
     * Base for $2, with the same shape, producing a CaptureStateResult.
     */
    static abstract class CaptureStateImpl extends Games.BaseGamesApiMethodImpl {
        public CaptureStateResult a(final Status status) {
            return new CaptureStateResult() { // from class: com.google.android.gms.games.internal.api.VideosImpl.CaptureStateImpl.1
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    /**
     * Base for $10, with the same shape, but the result type it produces is named
     * CaptureStoppedResult.
     */
    static abstract class CaptureStopImpl extends Games.BaseGamesApiMethodImpl {
        public CaptureStoppedResult a(final Status status) {
            return new CaptureStoppedResult() { // from class: com.google.android.gms.games.internal.api.VideosImpl.CaptureStopImpl.1
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    /**
     * Base for $3, with the same shape, producing a CaptureStreamingAvailabilityResult.
     */
    static abstract class CaptureStreamingAvailabilityImpl extends Games.BaseGamesApiMethodImpl {
        public CaptureStreamingAvailabilityResult a(final Status status) {
            return new CaptureStreamingAvailabilityResult() { // from class: com.google.android.gms.games.internal.api.VideosImpl.CaptureStreamingAvailabilityImpl.1
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    /**
     * Base for $11, with the same shape, producing a CaptureStreamingMetadataResult.
     */
    static abstract class CaptureStreamingMetadataImpl extends Games.BaseGamesApiMethodImpl {
        public CaptureStreamingMetadataResult a(final Status status) {
            return new CaptureStreamingMetadataResult() { // from class: com.google.android.gms.games.internal.api.VideosImpl.CaptureStreamingMetadataImpl.1
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    /**
     * Base for $12, with the same shape, producing a CaptureStreamingUrlResult.
     */
    static abstract class CaptureStreamingUrlImpl extends Games.BaseGamesApiMethodImpl {
        public CaptureStreamingUrlResult a(final Status status) {
            return new CaptureStreamingUrlResult() { // from class: com.google.android.gms.games.internal.api.VideosImpl.CaptureStreamingUrlImpl.1
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result b(Status status) {
            return a(status);
        }
    }

    /**
     * Base for $7 and $14, with the same shape, producing a ListVideosResult that carries only the
     * Status.
     */
    static abstract class ListVideosImpl extends Games.BaseGamesApiMethodImpl {
        public ListVideosResult a(final Status status) {
            return new ListVideosResult() { // from class: com.google.android.gms.games.internal.api.VideosImpl.ListVideosImpl.1
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result b(Status status) {
            return a(status);
        }
    }
}
