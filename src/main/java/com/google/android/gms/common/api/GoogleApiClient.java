/*
 * Built once from a Builder, it creates one client per added API and keeps them in the order they
 * were added. connect starts every client and counts the answers. Only the last answer decides the
 * outcome: either every connection callback gets onConnected, or every failed listener gets
 * onConnectionFailed.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects the clients of the added APIs to their services, then tells the connection callbacks,
 * or the failed listeners when a service could not be reached.
 */
public final class GoogleApiClient {
    private final Map<Api<?>, Api.Client> clients = new LinkedHashMap<>();
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private int waiting;

    private GoogleApiClient(Builder builder) {
        for (Api<?> api : builder.apis) {
            // Adding the same Api twice builds two clients but keeps only the later one, because
            // the map is keyed by the Api.
            clients.put(api, api.clientBuilder.buildClient(builder.context));
        }
        // The Builder's lists are taken by reference, so listeners added to the Builder after
        // build are still told.
        connectionCallbacks = builder.connectionCallbacks;
        failedListeners = builder.failedListeners;
    }

    public void connect() {
        // With no APIs, waiting stays zero and no client ever answers, so neither callbacks nor
        // listeners are called.
        waiting = clients.size();
        for (Api.Client client : clients.values()) {
            client.connect(this::onClientAnswered);
        }
    }

    /**
     * The client built for the given API.
     */
    public Api.Client getClient(Api<?> api) {
        return clients.get(api);
    }

    private void onClientAnswered() {
        // With two clients, waiting goes from 2 to 1 on the first answer, which returns, and to 0
        // on the second, which checks all the clients.
        if (--waiting > 0) {
            return;
        }
        for (Api.Client client : clients.values()) {
            // One unconnected client fails the whole connect: every failed listener gets
            // SERVICE_MISSING, and no connection callback runs.
            if (!client.isConnected()) {
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
                return;
            }
        }
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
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
        private final List<Api<?>> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions> api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
