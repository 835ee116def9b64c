package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: names one API a GoogleApiClient is built with. The stand-in
 * client keeps the APIs it was given and the options handed with them.
 */
public class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The connection behind one API (Client); API calls run against it. */
    public interface zzb {
    }

    /** Options an API is added with. */
    public interface ApiOptions {
        /** For APIs that take no options. */
        interface NoOptions extends ApiOptions {
        }

        /** For APIs that must be given options. */
        interface HasOptions extends ApiOptions {
        }
    }
}
