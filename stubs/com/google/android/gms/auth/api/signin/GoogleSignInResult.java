package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services: the outcome of Google sign-in, with the account when signed
 * in.
 */
public final class GoogleSignInResult implements Result {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /** The signed-in account, or null (getSignInAccount). */
    public GoogleSignInAccount b() {
        return account;
    }

    /** Whether sign-in succeeded (isSuccess). */
    public boolean c() {
        return status.isSuccess();
    }
}
