package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services: what Google sign-in asks the user for.
 */
public final class GoogleSignInOptions implements Api.ApiOptions.HasOptions {
    /** Asks for the user's id and basic profile (DEFAULT_SIGN_IN). */
    public static final GoogleSignInOptions d = new GoogleSignInOptions(false);

    private final boolean email;

    private GoogleSignInOptions(boolean email) {
        this.email = email;
    }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            this.email = options.email;
        }

        /** Asks for the e-mail address too (requestEmail). */
        public Builder b() {
            email = true;
            return this;
        }

        /** (build) */
        public GoogleSignInOptions d() {
            return new GoogleSignInOptions(email);
        }
    }
}
