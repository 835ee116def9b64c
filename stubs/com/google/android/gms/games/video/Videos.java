package com.google.android.gms.games.video;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games video recording API, declared from VideosImpl
 * (its result types and the capture error callback it names).
 */
public interface Videos {
    interface CaptureAvailableResult extends Result {
    }

    interface CaptureCapabilitiesResult extends Result {
    }

    interface CaptureStateResult extends Result {
    }

    interface CaptureStoppedResult extends Result {
    }

    interface CaptureStreamingAvailabilityResult extends Result {
    }

    interface CaptureStreamingMetadataResult extends Result {
    }

    interface CaptureStreamingUrlResult extends Result {
    }

    interface ListVideosResult extends Result {
    }

    /** Told of errors while a capture runs. */
    interface CaptureRuntimeErrorCallback {
    }
}
