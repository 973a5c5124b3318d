/*
 * Api client factory: each buildClient call makes a new LocationClient for the given context, and
 * no options are taken, as NoOptions declares.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.location.LocationClient;

/**
 * Builds the location client of LocationServices.API.
 */
final class LocationClientBuilder extends Api.AbstractClientBuilder<LocationClient, Api.ApiOptions.NoOptions> {
    @Override
    public LocationClient buildClient(Context context) {
        return new LocationClient(context);
    }
}
