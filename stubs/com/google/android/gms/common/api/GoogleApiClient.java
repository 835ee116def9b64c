package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services: the client the app's calls go through. There is no Play
 * services app to talk to, so connect() connects at once and tells the registered
 * ConnectionCallbacks (onConnected); a callback registered while connected is told at once too.
 * The APIs it was built with are kept with their options.
 */
public class GoogleApiClient {
    private final Context context;
    private final Map<Api<?>, Api.ApiOptions> apis;
    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private boolean connected;

    protected GoogleApiClient(Context context, Map<Api<?>, Api.ApiOptions> apis) {
        this.context = context;
        this.apis = apis;
    }

    /** Connects at once and tells the connection callbacks. */
    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
            callbacks.onConnected(null);
        }
    }

    /** Disconnects (disconnect). */
    public void g() {
        connected = false;
    }

    /** Whether the client is connected (isConnected). */
    public boolean i() {
        return connected;
    }

    /** Never in between: connect() finishes at once. */
    public boolean isConnecting() {
        return false;
    }

    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
        return connectionCallbacks.contains(listener);
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        connectionCallbacks.add(listener);
        if (connected) {
            listener.onConnected(null);
        }
    }

    public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
        return failedListeners.contains(listener);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.add(listener);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Api.ApiOptions> apis = new LinkedHashMap<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Lets the activity manage the client (enableAutoManage); the listener hears of failed
         * connections.
         */
        public Builder a(Activity activity, OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** Adds an API that takes no options (addApi). */
        public Builder a(Api<? extends Api.ApiOptions.NoOptions> api) {
            apis.put(api, null);
            return this;
        }

        /** Adds an API with its options (addApi). */
        public <O extends Api.ApiOptions.HasOptions> Builder a(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /** Builds the client (build). */
        public GoogleApiClient b() {
            GoogleApiClient client = new GoogleApiClient(context, apis);
            for (OnConnectionFailedListener listener : failedListeners) {
                client.registerConnectionFailedListener(listener);
            }
            return client;
        }
    }
}
