/*
 * Static entry points for location services. The API object pairs a client builder with a key used
 * to find the built LocationClient. Three deprecated API implementations are shared as single
 * instances, and getFusedLocationProviderClient makes a new client on each call.
 */
package com.google.android.gms.location;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    /**
     * The key and builder come before API because static fields initialize in order, and otherwise
     * API would capture nulls.
     */
    private static final Api.ClientKey<com.google.android.gms.internal.location.LocationClient> CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<com.google.android.gms.internal.location.LocationClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER = new LocationClientBuilder();

    @RecentlyNonNull
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API", CLIENT_BUILDER, CLIENT_KEY);

    @Deprecated
    @RecentlyNonNull
    public static final FusedLocationProviderApi FusedLocationApi = new com.google.android.gms.internal.location.FusedLocationApiImpl();

    @Deprecated
    @RecentlyNonNull
    public static final GeofencingApi GeofencingApi = new com.google.android.gms.internal.location.GeofencingApiImpl();
    @RecentlyNonNull
    @Deprecated
    public static final LocationSettingsApi SettingsApi = new com.google.android.gms.internal.location.LocationSettingsApiImpl();

    @RecentlyNonNull
    public static FusedLocationProviderClient getFusedLocationProviderClient(@RecentlyNonNull Context context) {
        // Nothing is cached: each call builds a fresh client for the given context.
        return new FusedLocationProviderClient(context);
    }

    public LocationServices() {
    }

}
