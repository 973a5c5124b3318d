/*
 * Describes a service API by the builder that makes its client; GoogleApiClient reads
 * clientBuilder to create one client per added API.
 */
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * A service API that a GoogleApiClient can add; it brings the builder of the client that talks
 * to the service.
 */
public final class Api<O extends Api.ApiOptions> {
    final AbstractClientBuilder<?, O> clientBuilder;

    /**
     * Only clientBuilder is kept; the name and client key are accepted but not stored.
     */
    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.clientBuilder = clientBuilder;
    }

    public interface ApiOptions {
        final class NoOptions implements ApiOptions {
            /**
             * The private constructor keeps NoOptions from being built outside this file.
             */
            private NoOptions() {
            }
        }
    }

    /**
     * A client of a service: connect() binds to the service and runs done once it answered,
     * whether or not it connected.
     */
    public interface Client {
        void connect(Runnable done);

        boolean isConnected();
    }

    public static final class ClientKey<C extends Client> {
    }

    public abstract static class AbstractClientBuilder<T extends Client, O> {
        public abstract T buildClient(Context context);
    }
}
