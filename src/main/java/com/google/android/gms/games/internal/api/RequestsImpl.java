/*
 * Holds four abstract bases for the numbered request classes, one for each result type: summary
 * load, request load, send and update. Each subclass implements only a, which forwards its
 * arguments to the client. Here, b turns a Status into a result of the base's type. The getStatus
 * of that result returns the same Status object that was passed to b, through a captured final
 * parameter.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.request.Requests;

public final class RequestsImpl implements Requests {
    /**
     * Summary load base. The result built by b must implement release, and its release body is
     * empty because the wrapper keeps only the status.
     */
    static abstract class LoadRequestSummariesImpl extends Games.BaseGamesApiMethodImpl<Requests.LoadRequestSummariesResult> {
        @Override
        public Requests.LoadRequestSummariesResult b(final Status status) {
            return new Requests.LoadRequestSummariesResult() {
                @Override
                public void release() {
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Request load base, built the same way: b captures the status and the anonymous result reads
     * it back in getStatus.
     */
    static abstract class LoadRequestsImpl extends Games.BaseGamesApiMethodImpl<Requests.LoadRequestsResult> {
        @Override
        public Requests.LoadRequestsResult b(final Status status) {
            return new Requests.LoadRequestsResult() {
                @Override
                public void release() {
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Send base. Its anonymous result overrides only getStatus, which returns the status given to
     * b.
     */
    static abstract class SendRequestImpl extends Games.BaseGamesApiMethodImpl<Requests.SendRequestResult> {
        @Override
        public Requests.SendRequestResult b(final Status status) {
            return new Requests.SendRequestResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Update base. The wrapper overrides release with an empty body and reports the captured
     * status through getStatus.
     */
    static abstract class UpdateRequestsImpl extends Games.BaseGamesApiMethodImpl<Requests.UpdateRequestsResult> {
        @Override
        public Requests.UpdateRequestsResult b(final Status status) {
            return new Requests.UpdateRequestsResult() {
                @Override
                public void release() {
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }
}
