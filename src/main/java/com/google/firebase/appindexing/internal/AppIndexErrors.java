package com.google.firebase.appindexing.internal;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class AppIndexErrors extends CommonStatusCodes {
    // Status codes in this range are App Indexing errors that may be retried
    public static boolean isAppIndexErrorCode(int i) {
        // Both bounds are inclusive: 17600 and 17649 match, and 17650 does not.
        return 17600 <= i && i <= 17649;
    }
}
