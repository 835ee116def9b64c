/*
 * Request loader whose a step passes itself, then the selector, sort order and page size, to a;
 * this order differs from the field declarations.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class RequestsImpl$3 extends RequestsImpl.LoadRequestsImpl {
    int $pageSize;
    int $requestSelector;
    int $sortOrder;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, $requestSelector, $sortOrder, $pageSize);
    }
}
