package com.google.android.gms.games.request;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games game requests API, declared from RequestsImpl
 * (its result types).
 */
public interface Requests {
    interface LoadRequestSummariesResult extends Result {
        void release();
    }

    interface LoadRequestsResult extends Result {
        void release();
    }

    interface SendRequestResult extends Result {
    }

    interface UpdateRequestsResult extends Result {
        void release();
    }
}
